/*
 * Shows a guide of seven full-screen images in a ViewPager. The enter button appears only on the
 * last page and leads to the home page. The back key leads to the settings page instead.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvodor.R;
import com.zalvodor.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**app使用教程页面**/
public class TeachPageActivity extends MyActivity {
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private Button inBtn;//进入app 按钮
    private boolean isFirstUse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_teach);

        Bundle data = getIntent().getExtras();	//获取传递过来的Bundle
        // Precondition: the intent must carry extras with a "first" boolean; here the value is
        // only logged.
        isFirstUse=data.getBoolean("first");
        Log.e("teach",""+isFirstUse);


        viewPager=(ViewPager)findViewById(R.id.teachpage_viewpager);
        inBtn=(Button)findViewById(R.id.teachpage_btn);


        // Seven ids. The loop bound 7 and the last-page index 6 in onPageSelected must change
        // along with this array.
        int[] imgIds=new int[7];
        imgIds[0]=R.drawable.a1;
        imgIds[1]=R.drawable.a2;
        imgIds[2]=R.drawable.a3;
        imgIds[3]=R.drawable.a4;
        imgIds[4]=R.drawable.a5;
        imgIds[5]=R.drawable.a6;
        imgIds[6]=R.drawable.a7;

        List<View> viewList=new ArrayList<View>();

        ImageView imgView;
        for(int i=0;i<7;i++){
            imgView=new ImageView(this);
            imgView.setImageResource(imgIds[i]);
            // FIT_XY stretches each image to fill the page, whatever its aspect ratio.
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewList.add(imgView);
        }

        adapter=new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Index 6 is the last page. The button is shown only there and hidden again when
                // the user swipes back.
                if(6==arg0){
                    inBtn.setVisibility(View.VISIBLE);
                }else{
                    inBtn.setVisibility(View.GONE);
                }
            }

        });
        inBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent intent;
                intent=new Intent(TeachPageActivity.this,HomePageActivity.class);
                startActivity(intent);
                finish();
            }

        });


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //按返回键
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leads to the settings page, while the enter button leads to the home page.
            Intent intent = new Intent(TeachPageActivity.this,SettingPageActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
