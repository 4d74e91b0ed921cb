/*
 * Tracks whether every given EditText is non-empty and tells a listener when that answer flips.
 * One shared TextWatcher on all fields rechecks them all after any edit, and the listener hears
 * only changes from the last reported result.
 */
package com.ralrevik.delivery.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class FormValidator {

    private final EditText[] fields;
    private final Listener listener;
    /**
     * Starting false, nothing is reported until all fields first become non-empty; text present at
     * construction is checked only after an edit.
     */
    private boolean allValid;

    public FormValidator(Listener listener, EditText... mFields) {
        allValid = false;
        this.fields = mFields;
        this.listener = listener;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        };

        for (EditText f : mFields) {
            f.addTextChangedListener(watcher);
        }
    }

    /**
     * With two fields: filling the first gives false, same as before, so no call; filling the
     * second calls onValidityChanged(true); clearing either then calls onValidityChanged(false).
     * The listener is called without a null check.
     */
    private void validate() {
        boolean isValid = true;

        for (EditText f : fields) {
            isValid &= f.getText().length() != 0;
        }

        if (isValid != allValid) {
            allValid = isValid;
            listener.onValidityChanged(isValid);
        }
    }

    public interface Listener {
        void onValidityChanged(boolean areAllValid);
    }
}
