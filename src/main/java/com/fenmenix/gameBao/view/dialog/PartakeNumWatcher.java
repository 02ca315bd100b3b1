/*
 * Keeps the PartakeDialog count field between 1 and remaining, where remaining is product price
 * minus number, and refreshes the total after every edit. It detaches itself before each setText
 * so its own rewrites do not call it again. Every exit path reattaches it.
 */
package com.fenmenix.gameBao.view.dialog;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

class PartakeNumWatcher implements TextWatcher{
    final PartakeDialog owner;

    PartakeNumWatcher(PartakeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.numberInput.removeTextChangedListener(this);
        int remaining  = Double.valueOf(owner.product.getPrice()).intValue() - Double.valueOf(owner.product.getNumber()).intValue();
        // With nothing left, the field is pinned to 0 whatever was typed.
        if (remaining < 1) {
            owner.numberInput.setText("0");
            owner.updateTotal("0");
            owner.numberInput.addTextChangedListener(this);
            return;
        }
        if(!TextUtils.isEmpty(s.toString())){
            // Values below 1, such as 0, are replaced with 1; count is not changed in this branch.
            if(Integer.parseInt(s.toString())<1){
                owner.numberInput.setText("1");
                owner.updateTotal("1");
            }else{
                Selection.setSelection(s, s.length());
                owner.count  = Integer.parseInt(owner.numberInput.getText().toString());
                // Above remaining, both count and text are cut to remaining; e.g. 50 typed with 30
                // left becomes 30.
                if(owner.count>remaining){
                    owner.count = remaining;
                    owner.numberInput.setText(new StringBuilder().append(remaining).toString());
                    owner.updateTotal(new StringBuilder().append(remaining).toString());
                } else {
                    owner.updateTotal(s.toString());
                }
            }
            // Moves the cursor to the end of the field after any rewrite.
            Selection.setSelection(owner.numberInput.getText(), owner.numberInput.getText().length());
        }else{
            // An empty field keeps the previous total, because updateTotal skips empty text.
            owner.updateTotal(s.toString());
            Selection.setSelection(s, 0);
        }
        owner.numberInput.addTextChangedListener(this);
    }
}
