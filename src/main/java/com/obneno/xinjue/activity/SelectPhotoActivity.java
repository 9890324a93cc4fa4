/*
 * Shows the device's camera photos in a grid, lets the user take a new photo, and returns the
 * chosen image paths when the title bar's right button is tapped. getImages queries MediaStore on
 * a worker thread into a fresh list, and the handler then calls data2View on the main thread to
 * sort it, prepend an entry and bind a new adapter. Taking a photo writes a path into filePath,
 * fileName and fileUri before the camera starts. onActivityResult reads those fields back, and
 * onSaveInstanceState keeps filePath across recreation. A successful capture runs the load again.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.SelectPhotoAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SelectPhotoActivity extends BaseActivity {

    private static final String LOG_TAG = "SelectPhotoActivity";

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    /** Uri for file to be captured */
    private Uri fileUri;

    private String fileName;

    private File filePath;

    private GridView mGirdView;
    private List<File> mImageFiles = new ArrayList<File>();
    private SelectPhotoAdapter mAdapter;

    /**
     * 线程耗时操作，进度条
     */
    private ProgressDialog mProgressDialog;
    /**
     * Every message, whatever its what code, closes the dialog and rebuilds the grid; getImages
     * sets mProgressDialog before starting the thread, so it is set when the message arrives.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            data2View();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // Restores the pending capture target so a result delivered to a recreated activity still
        // knows which file the camera wrote.
        if (savedInstanceState != null && savedInstanceState.getSerializable("filePath") != null) {
            filePath = (File) savedInstanceState.getSerializable("filePath");
            fileName = filePath.getName();
            fileUri = Uri.fromFile(filePath);
        }
        // initView must run first because it assigns mGirdView, which data2View later sets the
        // adapter on.
        initView();
        getImages();
    }

    private void data2View() {
        // 按修改时间排序，最新的在前
        Collections.sort(mImageFiles, new FileComparator());
        // The entry is added after sorting so that it stays at index 0; each load builds a new
        // list, so it is added once per load.
        File pzFile = new File("拍照");
        mImageFiles.add(0, pzFile);
        mAdapter = new SelectPhotoAdapter(getApplicationContext(), mImageFiles, R.layout.grid_item);
        if (filePath != null) {
            String path = filePath.getPath();
        }
        // The callback points the camera at a new file; getOutputMediaFile overwrites filePath and
        // fileName, which onActivityResult reads later.
        mAdapter.setTakePhontes(new SelectPhotoAdapter.ITakePhotos() {
            @Override
            public void takePhotes() {
                // ACTION_IMAGE_CAPTURE 我们只能拿到图片，但不能拿到
                // 图片的路径，所以我们要自己手动存一个
                Log.d(LOG_TAG, "Take Picture Button Click");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = getOutputMediaFileUri();
                // A null uri means the picture directory could not be made, so the camera is not
                // started.
                if (fileUri == null) {
                    Toast.makeText(SelectPhotoActivity.this, "无法创建照片目录，请检查存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }

        });
        mGirdView.setAdapter(mAdapter);
    }

    /** Create a file Uri for saving an image or video */
    private Uri getOutputMediaFileUri() {
        File mediaFile = getOutputMediaFile();
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /** Create a File for saving an image or video */
    private File getOutputMediaFile() {
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TLB");
            Log.d(LOG_TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
                return null;
            }
        }

        /** Create a media file name */
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The name has the form IMG_yyyyMMdd_HHmmss.jpg, so two captures in the same second get
        // the same file name.
        fileName = "IMG_" + timeStamp + ".jpg";
        filePath = new File(mediaStorageDir.getPath() + File.separator + fileName);

        return filePath;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this screen to be recreated; its result reads filePath.
        outState.putSerializable("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(LOG_TAG, "onActivityResult: requestCode: " + requestCode
                + ", resultCode: " + resultCode
                + ", data: " + data);
        if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
            Log.d(LOG_TAG, "CAPTURE_IMAGE");
            if (Activity.RESULT_OK == resultCode) {
                Log.d(LOG_TAG, "RESULT_OK");
                Log.d(LOG_TAG, "data is NOT null, file on default position.");
                /** 记录图片 */
                try {
                    // 插入到系统相册
                    String insertUrl = MediaStore.Images.Media.insertImage(getContentResolver(), filePath.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 通知系统相册刷新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                // get data
                getImages();
            }
        }
    }

    /**
     * 为view异步为数据
     */
    private void getImages() {
        // When external storage is not mounted, nothing is loaded and the grid keeps its previous
        // contents.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        // A new list, so the grid keeps reading the old one until data2View sets this one.
        mImageFiles = new ArrayList<File>();
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {

                String sdcardPath = Environment.getExternalStorageDirectory().toString();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = SelectPhotoActivity.this.getContentResolver();

                // 只查询png和jpeg图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png" },
                        MediaStore.Images.Media._ID + " DESC");
                Log.e("TAG", mCursor.getCount() + "");
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.e("TAG", path);

                    // 只保留相机目录下的文件
                    if (path.startsWith(sdcardPath + "/DCIM/100MEDIA") || path.startsWith(sdcardPath + "/DCIM/Camera/") ||
                            path.startsWith(sdcardPath + "/DCIM/100Andro")
                    ) {
                        File pFile = new File(path);
                        // 只显示图片，不显示视频

                        // 获取该图片的文件名
                        String diName = (new File(path).getName());
                        // The suffix check is case-sensitive, so a file ending in .JPG is not
                        // added.
                        if (diName.endsWith(".jpg") || diName.endsWith(".png") || diName.endsWith(".jpeg")) {
                            mImageFiles.add(pFile);
                        }
                    }

                }
                mCursor.close();
                // 通知handler扫描完成
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    private void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_select_photo));
        getTitleBar().enableBack();
        getTitleBar().enableRightBtn("保存", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The result is sent only when at least one path is selected; the paths go under
                // the extra selectPhoto with result code 0.
                List<String> selectImg = mAdapter.getmSelectedImage();
                if (selectImg != null && selectImg.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selectPhoto", (Serializable) selectImg);
                    setResult(0, intent);
                    SelectPhotoActivity.this.finish();
                } else {
                    Toast.makeText(SelectPhotoActivity.this, "请选择一张照片", Toast.LENGTH_LONG).show();
                }
            }
        });
        mGirdView = (GridView) findViewById(R.id.id_gridView);
    }

    /**
     * 按修改时间倒序比较文件
     */
    private class FileComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // Orders newer files first. If lhs was modified at 2000 and rhs at 1000, the method
            // returns -1 and lhs sorts ahead.
            if (lhs.lastModified() < rhs.lastModified()) {
                return 1;
            } else if (lhs.lastModified() > rhs.lastModified()) {
                return -1;
            } else {
                return 0;
            }
        }

    }

}
