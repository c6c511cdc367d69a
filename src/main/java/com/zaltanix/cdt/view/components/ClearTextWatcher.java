/*
 * Forwards each finished edit to the field's updateClearIcon and leaves the before and during
 * callbacks empty, so the icon follows the final text of every change.
 */
package com.zaltanix.cdt.view.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides a ClearableEditText's clear icon as its text changes.
 */
class ClearTextWatcher implements TextWatcher {

    private final ClearableEditText editText;

    ClearTextWatcher(ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once the edit is already in the Editable, so the host sees the new text.
        editText.updateClearIcon();
    }
}
