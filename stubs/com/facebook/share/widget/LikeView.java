package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.FacebookException;

// Stand-in for Facebook's like button: a button that opens the object's page.
public class LikeView extends Button {
    public enum Style { BUTTON }

    public enum ObjectType { PAGE }

    public interface OnErrorListener {
        void onError(FacebookException error);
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
        this.setOnClickListener(v -> {
            try {
                this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objectId)));
            }
            catch(RuntimeException e) {
                if(this.errorListener != null) {
                    this.errorListener.onError(new FacebookException(e.getMessage()));
                }
            }
        });
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }
}
