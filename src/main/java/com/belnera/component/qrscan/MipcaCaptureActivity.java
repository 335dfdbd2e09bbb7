/*
 * Full-screen QR scan screen that places a CaptureFragment into fl_content and wires up three
 * buttons. The back button finishes the activity, the menu button asks the fragment to open the
 * album, and the light button toggles the fragment's flashlight. The light button's selected state
 * is the only record kept here of whether the light is on.
 */
package com.belnera.component.qrscan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.belnera.component.R;
import com.belnera.component.qrscan.view.CaptureFragment;

/**
 * 二维码扫描界面
 *
 */
public class MipcaCaptureActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView iv_back,iv_ablum,iv_light;
    private CaptureFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        iv_back = (ImageView) findViewById(R.id.button_back);
        iv_ablum = (ImageView) findViewById(R.id.button_menu);
        iv_light = (ImageView) findViewById(R.id.btn_light);
        iv_back.setOnClickListener(this);
        iv_ablum.setOnClickListener(this);
        iv_light.setOnClickListener(this);
        fragment = new CaptureFragment();
        // Uses replace rather than add, so after recreation any fragment restored into fl_content
        // is swapped for the new instance held in the fragment field. This keeps onClick calls
        // aimed at the fragment actually shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,fragment, CaptureFragment.class.getName())
                .commit();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.button_back){
            finish();
        }else if(id == R.id.button_menu){
            fragment.openAlbum();
        }else if(id == R.id.btn_light){
            // The light is switched to the state opposite to the button's current selected state,
            // then the button is flipped, so the selected flag and the light state toggle together.
            fragment.openFlastlight(!iv_light.isSelected());
            iv_light.setSelected(!iv_light.isSelected());
        }
    }
}
