/*
 * Lets the user choose a background. The list rows are read from the theme table, and a custom
 * image can be picked from the gallery and cropped into a file in the theme folder. A tap on a
 * row, or a finished crop, writes "ThemeFrom" and "Theme" to the Setting_file preferences and
 * repaints the background. The database stays open from onCreate until end(), which saves the
 * selected row, opens the settings page and closes it. The back button and the back key both go
 * through end().
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.adapter.ThemeAdapter;
import com.zalvodor.bean.Theme;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.ThemeDAO;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.ImageUtil;
import com.zalvodor.utils.SdCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**背景设置页面**/
public class ThemePageActivity extends MyActivity {

    private SharedPreferences setting;
    private SharedPreferences.Editor editor;
    private List<Theme> listItems=new ArrayList<Theme>();
    private ThemeAdapter adapter;
    private ListView listView;
    private Button btnBack,btnLocal;
    private LinearLayout layout;
    private MyDataBaseAdapter myDbAdapter;
    private ThemeDAO themeDao;
    private Cursor cur=null;

    /**
     * Index of the selected theme row: the row read with selected 1, or the tapped row. end()
     * saves it.
     */
    private int selectedNum=-1;

    private static final int LOCALPIC=1;
    private static final int CROPPIC=2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_theme);

        // The same preferences file is read again in onActivityResult. As written here, ThemeFrom
        // 0 means an image from the list and 1 means the cropped local file.
        setting = getSharedPreferences("Setting_file", MODE_PRIVATE);
        editor = setting.edit();

        layout=(LinearLayout)findViewById(R.id.themepage_layout);
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
        btnBack=(Button) findViewById(R.id.themepage_btn_back);
        btnLocal=(Button) findViewById(R.id.themepage_btn_localTheme);
        listView=(ListView) findViewById(R.id.listview_theme);


        // Stays open for the whole screen, because end() calls themeDao again; end() is where it
        // is closed.
        myDbAdapter=new MyDataBaseAdapter(this);
        myDbAdapter.openDatabase();
        themeDao=new ThemeDAO(myDbAdapter);

        // A null or empty cursor leaves the list empty, and then no adapter is set.
        cur=themeDao.getAllTheme();
        if(cur==null||cur.getCount()==0){

        }else{
            cur.moveToFirst();
            while(!cur.isAfterLast()){
                Theme item=new Theme();
                item.setImage(cur.getString(cur.getColumnIndex("theme_img")));
                item.setTitle(cur.getString(cur.getColumnIndex("theme_txt")));
                item.setSelected(cur.getInt(cur.getColumnIndex("selected")));
                // The index is taken before add, so it equals the new row's position; if several
                // rows are selected, the last one wins.
                if(item.getSelected()) selectedNum=listItems.size();
                listItems.add(item);
                cur.moveToNext();
            }
        }
        if(listItems.size()!=0){
            adapter=new ThemeAdapter(this,listItems);
            listView.setAdapter(adapter);
        }

        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                end();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // arg2 is the tapped position. The selection is exclusive: every row is cleared,
                // then only this one is set.
                selectedNum=arg2;
                editor.putInt("ThemeFrom", 0);
                editor.putString("Theme", listItems.get(selectedNum).getImage());
                editor.commit();
                for(int i=0;i<listItems.size();i++){
                    listItems.get(i).setSelected(0);
                }
                listItems.get(selectedNum).setSelected(1);
                adapter.notifyDataSetChanged();
                listView.invalidate();

                // Repainted right after the commit, so the background shows the new choice at
                // once.
                layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(ThemePageActivity.this));
            }
        });
        btnLocal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Picks from external images; the result comes back to onActivityResult with
                // LOCALPIC.
                Intent intent= new Intent(Intent.ACTION_PICK,null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, LOCALPIC);
            }

        });

    }

    /**
     * 裁剪图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two steps: LOCALPIC returns the picked image and opens the crop screen, then CROPPIC
        // handles the cropped file.
        if(requestCode==LOCALPIC&&resultCode==RESULT_OK){
            Uri mImageCaptureUri;
            String fname = "local.jpg";
            //如存放选择图片地址的 file，.jpg为要求的图片格式
            File image = new File(SdCardUtil.getThemePath()+"/"+fname);
            mImageCaptureUri = Uri.fromFile(image);	//转换为uri
            Intent intent = new Intent("com.android.camera.action.CROP");//启动裁剪程序

            // The picked image's uri is the input to crop.
            intent.setDataAndType(data.getData(), "image/*");
            intent.putExtra("crop", "true"); // crop=true 有这句才能出来最后的裁剪页面.

            // The 3:5 box matches the 600 by 1000 output size.
            intent.putExtra("aspectX", 3); //裁剪框比例
            intent.putExtra("aspectY", 5);
            intent.putExtra("outputX", 600);// 输出图片大小
            intent.putExtra("outputY", 1000);
            intent.putExtra("scale", true);	//保留比例
            // The crop result is written to the EXTRA_OUTPUT file instead of being returned in the
            // intent. The CROPPIC branch reads it from there.
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri); // 保存路径
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, CROPPIC);
        }

        if(requestCode==CROPPIC&&resultCode==RESULT_OK){
            String fname = "local.jpg";
            // The same path that the crop step wrote to through EXTRA_OUTPUT.
            File file= new File(SdCardUtil.getThemePath()+"/"+fname);
            // The bitmap is only logged; the background is set from preferences below.
            Bitmap cameraBitmap=ImageUtil.fileToBitmap(file);
            Log.e("bitmap", ""+cameraBitmap);

            SharedPreferences setting = getSharedPreferences("Setting_file", MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            // Neither selectedNum nor the list changes here, so end() still saves the previously
            // selected row.
            editor.putInt("ThemeFrom", 1);
            editor.putString("Theme", fname);
            editor.commit();

            layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void end(){
        // Records a statistics event labelled with the selected index.
        StatService.onEvent(this, "themeId", selectedNum+"", 1);
        // Clears the flag for every list index, then sets one. If no row was read as selected and
        // none was tapped, selectedNum is still -1, and that is the value passed.
        for(int i=0;i<listItems.size();i++){
            themeDao.setSelectedTheme(i, 0);
        }
        themeDao.setSelectedTheme(selectedNum, 1);

        Intent intent = new Intent(ThemePageActivity.this,SettingPageActivity.class);
        startActivity(intent);
        // Closes the database opened in onCreate, after the last DAO call.
        myDbAdapter.close();
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //按返回键
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key takes the same path as the back button, so the selection is saved
            // either way.
            end();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
