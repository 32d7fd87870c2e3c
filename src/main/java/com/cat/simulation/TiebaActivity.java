/*
 * Shows one community post handed in by the launching intent: title, memo with time, detail text
 * and an optional picture. InitVar reads the views and the "id", "title", "shot1", "memo", "time"
 * and "detail" extras. InitAction must run after it because it fills the views from those fields.
 * A long press on the title or the detail vibrates and opens a two-item dialog that copies that
 * text or shares the whole post.
 */
package com.cat.simulation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.simulation.component.ResizableImageView;
import com.bravonor.adsdk.Tools.Banner;
import com.umeng.analytics.MobclickAgent;

public class TiebaActivity extends BaseClass {

    private String TopicID;
    private String TopicTitle;
    private String TopicDetail;
    private String TopicTime;
    private String TopicMemo;
    private String TopicPic;
    private TextView textViewTopicTitle;
    private TextView textViewTopicMemo;
    private TextView textViewTopicDetail;
    private ResizableImageView imagePhoto;
    private Banner bannerKj;
    private Intent intent = null;
    private TextView pressedTextView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieba);
        InitVar();
        InitAction();
    }

    private void InitVar() {
        textViewTopicTitle = (TextView) findViewById(R.id.textViewTopicTitle);
        textViewTopicMemo = (TextView) findViewById(R.id.textViewTopicMemo);
        textViewTopicDetail = (TextView) findViewById(R.id.textViewDetail);
        imagePhoto = (ResizableImageView) findViewById(R.id.imgCatDetail);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        TopicID = bundle.getString("id");
        TopicTitle = bundle.getString("title");
        TopicPic = bundle.getString("shot1");
        TopicMemo = bundle.getString("memo");
        TopicTime = bundle.getString("time");
        TopicDetail = bundle.getString("detail");
    }

    private void InitAction() {
        textViewTopicTitle.setText(TopicTitle);
        // Example: memo "Tom" and time "10:05" show as "Tom  10:05"; a missing extra is
        // concatenated as the word null.
        textViewTopicMemo.setText(TopicMemo + "  " + TopicTime);
        // The two trailing line breaks leave blank space under the detail text.
        textViewTopicDetail.setText(TopicDetail + "\r\n\r\n");

        textViewTopicDetail.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                CopyText(textViewTopicDetail, TopicDetail);
                // Returning false does not mark the long press as handled.
                return false;
            }
        });

        textViewTopicTitle.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                CopyText(textViewTopicTitle, TopicTitle);
                return false;
            }
        });

        // A non-empty shot1 is loaded into imagePhoto by ImageLoader; otherwise the view is set to
        // GONE so it takes no space.
        if (!TopicPic.equalsIgnoreCase("")) {
            ImageLoader imageLoader = new ImageLoader(this);
            imageLoader.DisplayImage(TopicPic, imagePhoto);
            imagePhoto.setVisibility(View.VISIBLE);
        } else {
            imagePhoto.setVisibility(View.GONE);
        }
    }

    private void CopyText(TextView textView, final String text) {
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        // A 50 ms buzz confirms the long press before the dialog appears.
        vibrator.vibrate(50);
        pressedTextView = textView;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped entry in R.array.community: 0 copies the text
                // of the pressed view, 1 shares.
                if (which == 0) {
                    ClipboardManager clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
                    clip.setText(text);
                    Toast.makeText(TiebaActivity.this, getResources().getString(R.string.emo_txt), Toast.LENGTH_SHORT).show();
                } else if (which == 1) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the title and the full detail joined by four
                    // horizontal-bar characters, whichever view was pressed.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, TopicTitle + "\u2015\u2015\u2015\u2015" + TopicDetail);
                    shareIntent.setType("text/plain");
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                }
            }
        };
        new AlertDialog.Builder(this)
                .setItems(R.array.community, listener)
                .show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity directly, and the event still goes on to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
