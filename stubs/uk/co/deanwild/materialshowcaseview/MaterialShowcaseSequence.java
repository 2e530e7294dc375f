// Small replacement for the showcase guide library (not served): only what MainActivity calls.
// Shows each item's text over the activity, one after another, and a sequence ID once.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private Activity activity;
    private String sequenceID;
    private ShowcaseConfig config = new ShowcaseConfig();
    private List<View> targets = new ArrayList<>();
    private List<String> contents = new ArrayList<>();
    private List<String> dismissTexts = new ArrayList<>();
    private int next;

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this.activity = activity;
        this.sequenceID = sequenceID;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        targets.add(target);
        contents.add(content);
        dismissTexts.add(dismissText);
        return this;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("material_showcaseview_prefs", Activity.MODE_PRIVATE);
    }

    /**
     * Does nothing for a sequence ID that has run through once.
     */
    public void start() {
        if (!prefs().getBoolean(sequenceID, false)) {
            showNext();
        }
    }

    /**
     * Items whose target view is missing are passed over; after the last, the sequence is done.
     */
    private void showNext() {
        while (next < targets.size() && targets.get(next) == null) {
            next++;
        }
        if (next == targets.size()) {
            prefs().edit().putBoolean(sequenceID, true).apply();
            return;
        }
        final int item = next++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show(item);
            }
        }, config.getDelay());
    }

    /**
     * While an item of the same sequence ID shows, this sequence stops: the one showing goes on.
     */
    private void show(int item) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(sequenceID) != null) {
            return;
        }
        final LinearLayout overlay = new LinearLayout(activity);
        overlay.setTag(sequenceID);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0xDD000000);
        overlay.setClickable(true);

        TextView text = new TextView(activity);
        text.setText(contents.get(item));
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setPadding(40, 40, 40, 40);
        overlay.addView(text);

        Button dismiss = new Button(activity);
        dismiss.setText(dismissTexts.get(item));
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(overlay);
                showNext();
            }
        });
        overlay.addView(dismiss);

        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
