/*
 * Shows the consent text and records the user's choice in the "Privacy" preferences file. onCreate
 * builds the screen, InitVar wires the two buttons, and a tap on the text opens WebActivity with
 * the full agreement. Agree stores isAgree=true and returns RESULT_OK to the caller, while Deny
 * closes the activity and ends the process.
 */
package com.cat.simulation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyActivity extends BaseClass {

	SharedPreferences sp;
	Button btnAgree;
	Button btnDeny;
	Boolean isAgreed = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		// InitVar must run after setContentView because it looks up the buttons in this layout.
		InitVar();
		
		TextView textView = (TextView) findViewById(R.id.textPrivacy);    
        // Html.fromHtml turns the tags into styled spans, but no movement method is set, so the
        // inline links do not react by themselves and the click on the whole view below opens the
        // document.
        textView.setText(Html.fromHtml("感谢您信任并使用 <b>猫叫模拟器</b>，请充分阅读并理解<br><font color='#31b4d2'><a href='https://app-docs.example/privacy.php'>《用户协议、隐私政策，及 APP 安装及运行所需权限列表及用途》</a></font>，点击“同意”按钮代表您已同意前述协议及以下约定：<br><br>1.仅在浏览时，我们可能会申请系统设备权限收集设备信息，用于统计分析，为能够提供更好的使用体验，申请存储权限用于下载及缓存相关文件。<br>2.我们可能会申请位置权限、已安装应用权限，用于向您推荐感兴趣的内容，但不会收集精确位置。<br>3.上述内容不会默认或强制开启收集。<br><br>4.目前我们使用的 SDK 仅包括友盟SDK、广点通 SDK，列表详情请看 <font color='#31b4d2'><a href='https://app-docs.example/privacy.php'>《用户协议、隐私政策，及 APP 安装及运行所需权限列表及用途》</a></font>。<br><br>我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。<br>"));
        textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent();
                intent.setClass(PrivacyActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "-1");
                bundle.putString("title", "用户协议及隐私政策，及 APP 安装及运行所需权限列表及用途");
                // The page shown comes from the app_url string resource, not from the link inside
                // the text.
                bundle.putString("url", getResources().getString(R.string.app_url));
                bundle.putString("shot1", "");
                intent.putExtras(bundle);
                startActivity(intent);	
			}
		});
	}

	private void InitVar() {		
		btnAgree = (Button) findViewById(R.id.btnAgree);
		btnDeny = (Button) findViewById(R.id.btnDeny);
		
		sp = this.getSharedPreferences("Privacy", MODE_PRIVATE);
        isAgreed = sp.getBoolean("isAgree", false);
        
        btnDeny.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				PrivacyActivity.this.finish();
				System.exit(0);
			}
		});
        
        btnAgree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isAgree", true);
				// commit writes synchronously, so the flag is stored before the activity finishes.
				editor.commit();
				
				Intent launchIntent = PrivacyActivity.this.getIntent();  
		        // Hands back the launching intent with RESULT_OK so a caller can tell agreement
		        // from the Deny path, which sets no result and exits.
		        PrivacyActivity.this.setResult(RESULT_OK, launchIntent);  
		        PrivacyActivity.this.finish();
			}
		});
        
	}

}
