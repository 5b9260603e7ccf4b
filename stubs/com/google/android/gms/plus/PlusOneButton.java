// Stand-in for Google's +1 button: a button that opens the given url.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int requestCode) {
        this.setOnClickListener(v -> this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }
}
