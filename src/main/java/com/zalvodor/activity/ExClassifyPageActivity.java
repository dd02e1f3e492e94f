/*
 * Presents five subject entries on a themed background. Each tap logs an analytics event under
 * "ex_object", opens ExListPageActivity with an "exDiff" code from 1 to 5 and finishes this
 * screen. Both the on-screen back button and the hardware back key return to HomePageActivity.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.ChangeTheme;

public class ExClassifyPageActivity extends MyActivity {

    /**
     * layout receives the theme background. The five menu rows are the subject entries, in the
     * order of their exDiff codes 1 through 5.
     */
    private LinearLayout layout,menuEn,menuMath,menuPol,menuMaj,menuMul;
    private Button btnBack;

    /**
     * Fills every view field, so it must run before onCreate sets the background and the
     * listeners.
     */
    private void init() {
        btnBack=(Button)findViewById(R.id.exclassifypage_btn_back);
        layout=(LinearLayout)findViewById(R.id.exclassifypage_layout);

        menuEn=(LinearLayout)findViewById(R.id.exclassifypage_layout_eng);
        menuMath=(LinearLayout)findViewById(R.id.exclassifypage_layout_math);
        menuPol=(LinearLayout)findViewById(R.id.exclassifypage_layout_pol);
        menuMaj=(LinearLayout)findViewById(R.id.exclassifypage_layout_maj);
        menuMul=(LinearLayout)findViewById(R.id.exclassifypage_layout_mul);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_ex_classify);

        init();
        layout.setBackgroundDrawable(ChangeTheme.
                getThemeDrawable(this));
        
        // Opens the home screen and finishes, so this menu does not stay below it.
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ExClassifyPageActivity.this,HomePageActivity.class);
                startActivity(intent);
                finish();
				
			}
		});

        menuEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label records which entry was tapped. Each row logs under the same
                // "ex_object" category with a count of 1.
                StatService.onEvent(ExClassifyPageActivity.this,"ex_object","english",1);
                Intent intent = new Intent(ExClassifyPageActivity.this, ExListPageActivity.class);
                // This integer is the only data the list page receives about the choice: 1 here,
                // then 2, 3, 4 and 5 for the rows below.
                intent.putExtra("exDiff", 1);
                startActivity(intent);
                // All five entries use the same listItem transition pair.
                overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
                // Finishes so this menu is not kept behind the list page.
                finish();
            }
        });

        menuMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(ExClassifyPageActivity.this,"ex_object","math",1);
                Intent intent = new Intent(ExClassifyPageActivity.this, ExListPageActivity.class);
                intent.putExtra("exDiff", 2);
                startActivity(intent);
                overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
                finish();
            }
        });

        menuPol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(ExClassifyPageActivity.this,"ex_object","politis",1);
                Intent intent = new Intent(ExClassifyPageActivity.this, ExListPageActivity.class);
                intent.putExtra("exDiff", 3);
                startActivity(intent);
                overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
                finish();
            }
        });

        menuMaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(ExClassifyPageActivity.this,"ex_object","major",1);
                Intent intent = new Intent(ExClassifyPageActivity.this, ExListPageActivity.class);
                intent.putExtra("exDiff", 4);
                startActivity(intent);
                overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
                finish();
            }
        });

        menuMul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(ExClassifyPageActivity.this,"ex_object","mul",1);
                Intent intent = new Intent(ExClassifyPageActivity.this, ExListPageActivity.class);
                intent.putExtra("exDiff", 5);
                startActivity(intent);
                overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
                finish();
            }
        });

    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Starts home and finishes but does not return true, so super.onKeyDown still receives the
		// back key.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent=new Intent(ExClassifyPageActivity.this,HomePageActivity.class);
			startActivity(intent);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
