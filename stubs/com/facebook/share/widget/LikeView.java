// Stand-in for Facebook's like button: a button that opens the object's page.
package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

public class LikeView extends Button {
    public enum Style { BUTTON }

    public enum ObjectType { PAGE }

    public interface OnErrorListener {
        void onError(com.facebook.FacebookException error);
    }

    private OnErrorListener errorListener;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeView(Context context) {
        super(context);
    }

    public void setLikeViewStyle(Style style) {
        this.setAllCaps(style == Style.BUTTON);
    }

    public void setObjectIdAndType(String objectId, ObjectType type) {
        // Opens objectId as a URI, unlike the real LikeView, which likes the object.
        this.setOnClickListener(v -> this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objectId))));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }
}
