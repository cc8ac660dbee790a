/*
 * A ClickableSpan that swaps the consent panel for a full agreement panel inside the root view
 * given at construction. flag picks the user-agreement text (true) or the privacy text (false).
 * Each click also sets tv_back's listener, which swaps the panels back. updateDrawState colours
 * the link and removes its underline.
 */
package com.jallafen.gamesdk.jd;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jallafen.gamesdk.common.utils_base.utils.ResourceUtils;

public class TextClick extends ClickableSpan {

    private boolean flag;
    private View view;
    private Context context;

    public TextClick(Context context, boolean flag, View view) {
        this.context = context;
        this.flag = flag;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Panels are looked up in the stored root view, not in the tapped TextView passed as the
        // parameter.
        this.view.findViewById(ResourceUtils.getId(context, "layout_xieyi")).setVisibility(View.GONE);
        this.view.findViewById(ResourceUtils.getId(context, "layout_xieyi_value")).setVisibility(View.VISIBLE);
        TextView textView = this.view.findViewById(ResourceUtils.getId(context, "tv_xieyi_value"));
        if(flag){
            textView.setText(context.getResources().getText(ResourceUtils.getStringId(context, "jd_user_agreement_txt")));
        }else {
            textView.setText(context.getResources().getText(ResourceUtils.getStringId(context, "jd_privacy_agreement_txt")));

        }
        // The listener is replaced on each click, so tv_back holds one at a time.
        this.view.findViewById(ResourceUtils.getId(context, "tv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextClick.this.view.findViewById(ResourceUtils.getId(context, "layout_xieyi_value")).setVisibility(View.GONE);
                TextClick.this.view.findViewById(ResourceUtils.getId(context, "layout_xieyi")).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(ResourceUtils.getColorId(context, "jd_bt_true")));
        // The underline is removed after the superclass draw setup, which turns it on.
        ds.setUnderlineText(false);
    }
}
