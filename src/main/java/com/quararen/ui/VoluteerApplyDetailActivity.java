/*
 * Shows a read-only detail screen for one volunteer application passed in the launching intent's
 * extras under "apply". onCreate hides the window title, inflates the layout, sets the header
 * title and hides the right header button, then initActivity copies the model's fields into text
 * views. The layout's back button, routed through btnClick, and the hardware back key both end in
 * back().
 */
package com.quararen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.UIApplication;
import com.quararen.model.VoluteerModel;
import com.lanrelio.sh.quararen.R;

public class VoluteerApplyDetailActivity extends Activity {
    private UIApplication app;
    private VoluteerModel obj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_voluteer_apply_detail);

        app = (UIApplication) this.getApplication();

        Bundle bundle = this.getIntent().getExtras();
        // The extras must hold a VoluteerModel under "apply", because initActivity dereferences
        // obj without a null check.
        obj = (VoluteerModel) bundle.getSerializable("apply");

        TextView title_txt = (TextView) this.findViewById(R.id.title_txt);
        title_txt.setText(R.string.title_voluteer_apply_detail);
        LinearLayout btn_right = (LinearLayout) this.findViewById(R.id.btn_right);
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        btn_right.setVisibility(View.INVISIBLE);
        initActivity();

    }

    private void initActivity(){
        TextView real_name_txt = (TextView) findViewById(R.id.real_name_txt);
        real_name_txt.setText(obj.getName());

        TextView birthday_txt = (TextView) findViewById(R.id.birthday_txt);
        birthday_txt.setText(obj.getBirth());

        TextView sex_txt = (TextView) findViewById(R.id.sex_txt);
        sex_txt.setText(obj.getSex());

        TextView mobile_txt = (TextView) findViewById(R.id.mobile_txt);
        mobile_txt.setText(obj.getTel());

        TextView email_txt = (TextView) findViewById(R.id.email_txt);
        email_txt.setText(obj.getEmail());

        TextView time_txt = (TextView) findViewById(R.id.time_txt);
        time_txt.setText(obj.getTime());

        TextView venue_txt = (TextView) findViewById(R.id.venue_txt);
        venue_txt.setText(obj.getVenuename());


    }

    public void btnClick(View view) {
        // Only btn_back is handled; any other view id is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            default:
                break;
        }
    }
    private void back() {
        // The screen edits nothing, so the caller always gets RESULT_CANCELED.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not run as well
            // as back().
            result = true;
            back();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
