// Stand-in for material-stepper's StepperLayout: shows one step fragment of its adapter at a time.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StepperLayout extends FrameLayout {

    /** a: onError, c: onCompleted, e: onStepSelected, as: onReturn. */
    public interface h {
        void a(c_2 verificationError);

        void c(View completeButton);

        void e(int newStepPosition);

        void as();
    }

    private com.stepstone.stepper.a.b_2 adapter;
    private h listener;
    private Step current;
    private int currentStepPosition;

    public StepperLayout(Context context) {
        super(context);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(h listener) {
        this.listener = listener;
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    /** setAdapter(adapter, currentStepPosition): a position past the last step shows the last. */
    public void a(com.stepstone.stepper.a.b_2 adapter, int currentStepPosition) {
        this.adapter = adapter;
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        show(Math.max(0, Math.min(currentStepPosition, adapter.getCount() - 1)));
    }

    /** proceed(): leaves the current step only if it verifies; past the last step reports completion. */
    public void a() {
        if (current == null) {
            return;
        }
        VerificationError error = current.verifyStep();
        if (error != null) {
            current.onError(error);
            if (listener != null) {
                listener.a(error);
            }
        } else if (currentStepPosition < adapter.getCount() - 1) {
            show(currentStepPosition + 1);
        } else if (listener != null) {
            listener.c(this);
        }
    }

    private void show(final int position) {
        current = (Step) adapter.showStep(getId(), position);
        currentStepPosition = position;
        current.onSelected();
        // Posted, so that a listener set right after setAdapter also hears of the first step.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && currentStepPosition == position) {
                    listener.e(position);
                }
            }
        });
    }
}
