/*
 * Shows an image from a URL by checking three places in order: a memory cache owned by
 * BaseApplication, a file cache in JsMedia/dat0 on external storage, and finally a background
 * download. The download decodes each image twice, first for its bounds and then subsampled to a
 * pixel budget, and puts the bitmap in the memory cache. onPostExecute then writes that bitmap to
 * the file cache as PNG. Every request reschedules a purge of the memory cache 30 minutes later,
 * and a hit in the file cache starts expiry and size trimming. Failed downloads are retried, and
 * when a ListView is attached the image is shown only if its row is visible.
 */
package com.obneno.xinjue.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import com.obneno.xinjue.activity.BaseApplication;
import com.obneno.xinjue.util.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {  
      
    private static String TAG = "RemoteImageView";  
  
    /**
     * A request whose failure count exceeds this shows the default image, so counts 0 to 3 allow
     * at most four downloads per chain of retries.
     */
    private static int MAX_FAILURES = 3;  
      
    private static final String JAMENDO_DIR = "JsMedia";  
      
    private static final int DAYS_OF_CACHE = 45;

    private static final int MB = 1048576;
    /**
     * 剩余缓存空间大小
     */
    private static int lastCacheSize = 1;  
    
    private Integer mDefaultImage;  
    private String mUrl;  
    private int mFailure;  
    private int mPosition;  
    private ListView mListView;  
    private int roundWidth = 8;
	private int roundHeight = 8;

    /*最大使用容量*/  
    private static int mCacheSize = 150;  
    /*剩余最小值*/  
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;  
    /*时长为 45 天*/  
    private long mTimeDiff;  
    /*是否保存到sd卡*/  
    private boolean bSDCardSave = true;  
    //最大像素数  
    private int inputMaxNmOfPixels;  
    private final int defaultLoadNm = 0;
    private final int defaultMaxNumOfPixels = 640000;  
    /**
     * Each view has its own handler, but the purger clears the memory cache that all views share.
     */
    private final Handler purgeHandler = new Handler();  
      
    private final Runnable purger = new Runnable() {  
        /*Clears out cache*/  
        public void run() {  
            BaseApplication.getInstance().getImageCache().clear();  
        }  
    };  
      
    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        init(context, attrs);
    }  
  
    public RemoteImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        init(context, attrs);
    }  
  
    public RemoteImageView(Context context) {  
        super(context);  
        init(context, null);
    }  
      
    /**
     * Passing 0 selects 640000 pixels (for example 800 × 800). Either way, the failure count
     * restarts at 0.
     */
    public void setImageUrl(String url, int defNumOfPixels) {
		/*
		 * 没有输入最大像素值时使用默认值，以避免图片解码时内存溢出
		 */
		if (defNumOfPixels == 0) {
			setImageUrl(url, 0, defaultMaxNumOfPixels);
		} else {
			setImageUrl(url, 0, defNumOfPixels);

		}
    }  
      
    public void setImageUrl1(String url) {  
    	 setImageUrl(url, 0, defaultMaxNumOfPixels);
    }  

    private void setImageUrl(String url, int againloadNum, int defaultMaxNumOfPixels) {  
  
        if (TextUtils.isEmpty(url)) {  
            loadDefaultImage();  
        } else {  
            //最大像素数  
            inputMaxNmOfPixels = defaultMaxNumOfPixels;  
            resetPurgeTimer();  
            //记录 加载失败次数 限制在max_failures以内  
            mFailure = againloadNum;  
            if (mFailure > MAX_FAILURES ) {  
                Log.e(TAG, "Failed to download " + url + ", falling back to default image");  
                loadDefaultImage();  
                return;  
            }  
            if (TextUtils.isEmpty(url)){
            	Log.v(TAG, "url  ==  null ");  
            	loadDefaultImage();
            	return;
            }
            // Once external storage is found unmounted, bSDCardSave stays false for this view,
            // which turns off both reads from and writes to the file cache.
            String state = Environment.getExternalStorageState();  
            if(!state.equals(Environment.MEDIA_MOUNTED)) {  
                bSDCardSave = false;  
            }   
            // A finished DownloadTask compares its own URL with this one to tell whether the view
            // has since been given a different image.
            mUrl = url;  
            updateCacheSize();  
            // A hit in the memory cache is shown at once, without the list-visibility check that
            // downloads go through.
            Bitmap bitmap = BaseApplication.getInstance().getImageCache().get(url);  
            if (bitmap == null) {  
                if(bSDCardSave == true) {  
                    // Only the last path segment names the file, so "a/logo.gif" and "b/logo.gif"
                    // share one cache entry.
                    String filename = convertUrlToSimpleFileName(url);  
                    String filePath = getDirectory(filename) + "/" +filename;   
                    File backFile = new File(filePath);  
                    // On a file hit the method returns even if decoding yields nothing, so no
                    // download starts, and the bitmap is not added to the memory cache.
                    if(backFile.exists()) {  
                        //加载缓存Pic  
                        loadPicFromSDcard(filePath);  
                        //更新最后读取时间  
                        updateFileTime(getDirectory(filename),filename);  
                        //清除SD卡内缓存文件  
                        removeSDCardCacheFiles(getDirectory(filename),filename);  
                        return  ;  
                    }  
                }   
                try {  
                    Log.i(TAG, "Image is not present, try to download");  
                    new DownloadTask().execute(url);  
                } catch (RejectedExecutionException e) {  
                    // don't care, will retry later  
                }  
            } else {  
                setImageBitmap(bitmap);  
            }  
  
        }  
    }  
  
    /**
     * Decodes the file at full size with no sampling. If decoding returns null or throws
     * OutOfMemoryError, the view keeps its current image.
     */
    private void loadPicFromSDcard(String backFile)  
    {  
        Bitmap tbmp = null;  
        try  
        {  
               tbmp =BitmapFactory.decodeFile(backFile);   
            if (null != tbmp)   
            {  
                    Log.i(TAG, "Loading pic from file");  
                    //显示图片  
                    setImageBitmap(tbmp);  
            }  
        }  
        catch (OutOfMemoryError e)  
        {  
            Log.i(TAG, "Loading read OutOfMemoryError!");  
        }  
    }  
    public void setDefaultImage(Integer resid) {  
        mDefaultImage = resid;  
    }  
  
    private void loadDefaultImage() {  
        if (mDefaultImage != null) {  
            setImageResource(mDefaultImage);  
        }  
    }  
  
    /**
     * Storing position and listView lets onPostExecute drop a result whose row has scrolled out of
     * view.
     */
    public void setImageUrl(String url, int position, ListView listView) {  
        mPosition = position;  
        mListView = listView;  
        setImageUrl(url, 0, defaultMaxNumOfPixels);
    }  
      
    /**
     * Writes only when SD saving is on, the static lastCacheSize is not 0, and at least 10 MB are
     * free. An existing file with the same name is overwritten.
     */
    private void saveBmpToSd(Bitmap bm, String url) {  
        if (bm == null) {  
            return;  
        }  
        //判断sdcard上的空间  
        if (bSDCardSave && lastCacheSize != 0) {  
            //如果剩余空间小于10M，就不保存。 
            if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {  
                Log.w(TAG, "Low free space on sd, do not cache");  
                return;  
            }  
  
            String filename = convertUrlToSimpleFileName(url);  
            String filePath = getDirectory(filename) + "/" +filename;  
            File cacheFile = new File(filePath);  
            try {  
                cacheFile.createNewFile();  
                OutputStream outStream = new FileOutputStream(cacheFile);  
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);  
                outStream.flush();  
                outStream.close();  
                Log.i(TAG, "Image saved to sd");  
            } catch (FileNotFoundException e) {  
                Log.w(TAG, "FileNotFoundException");  
                Log.w(TAG, e.getMessage());  
                return;  
            } catch (IOException e) {  
                Log.w(TAG, "IOException");  
                Log.w(TAG, e.getMessage());  
                return;  
            }  
        }  
    }  
  
    public void updateCacheSize() {  
        if (bSDCardSave == true) {  
            String filePath = Environment.getExternalStorageDirectory().toString()+"/"+JAMENDO_DIR+"/dat0";  
            File cacheFile = new File(filePath);  
            // lastCacheSize is static and starts at 1, so one view's check sets the budget for
            // every view. Sizes are truncated to whole MB: 149.9 MB of files counts as 149 and
            // leaves 1 MB, while 150 MB gives 0 and empties the directory.
            lastCacheSize = mCacheSize - getFileSizeMB(cacheFile);  
            if (lastCacheSize <= 0) {  
                clearCache(cacheFile);  
            }  
        }  
    }  
      
    private int getFileSizeMB(File filePath){   
        return (int)(getFileSize(filePath) / MB);   
    }   
      
    /*Get total size of directory*/  
    private long getFileSize(File f)   
    {   
        // Sums file lengths recursively. A null listing, as for a plain file or an unreadable
        // directory, counts as 0.
        long size = 0;   
        File flist[] = f.listFiles();  
        if (flist != null && flist.length > 0){
            for (int i = 0; i < flist.length; i++)   
            {   
                if (flist[i].isDirectory())   
                {   
                    size = size + getFileSize(flist[i]);   
                }   
                else  
                {   
                    size = size + flist[i].length();   
                }   
            }   
        }
        return size;   
       }   
  
    /*delete files under dir*/  
    private void clearCache(File dir) {  
        // Deletes only direct children; File.delete cannot remove a subdirectory that is not
        // empty.
        File[] files = dir.listFiles();  
        if (files == null) {  
            return;  
        }  
        for (int i = 0; i < files.length; i++) {  
            files[i].delete();  
        }  
    }  
      
    private int freeSpaceOnSd() {  
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());   
           // Multiplying as doubles keeps the product of block count and block size from
           // overflowing int. The result is truncated to whole MB.
           double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize())/MB;   
           return (int) sdFreeMB;   
    }  
      
    /*http://host.example/logo.gif -> logo.gif*/  
    private String convertUrlToSimpleFileName(String url) {  
        String filename = url;  
        // With no slash, lastIndexOf returns -1 and the whole string is used; a query string stays
        // part of the name.
        int index = filename.lastIndexOf("/");  
        return filename.substring(index+1);  
    }  
      
    private String getDirectory(String filename) {  
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();  
  
        String dirPath = extStorageDirectory+"/"+JAMENDO_DIR;  
        File dirFile = new File(dirPath);  
        // Creates JsMedia and dat0 when absent, ignoring the results, and returns the dat0 path
        // whatever filename is given.
        dirFile.mkdirs();  
  
        dirPath = dirPath+"/dat0";  
        dirFile = new File(dirPath);  
        dirFile.mkdir();  
        return dirPath;  
    }  
  
    private void updateFileTime(String dir, String fileName) {
        File file = new File(dir,fileName);   
        long newModifiedTime = System.currentTimeMillis();   
        // Reading a cached file counts as use: its timestamp becomes now, and the 45-day expiry is
        // measured from that time.
        file.setLastModified(newModifiedTime);   
    }  
  
    private void removeSDCardCacheFiles(String dirPath,String filename) {  
        File dir = new File(dirPath);  
        File[] files = dir.listFiles();  
        if (files == null) {  
            return;  
        }  
        File saveFile = new File(dirPath,filename);  
        //判断当前下载的文件是否已过保存期限 如果已过保存期限 将其清空  
        if (saveFile.lastModified() != 0 && System.currentTimeMillis() - saveFile.lastModified() > mTimeDiff){
	    Log.i(TAG, "文件已过保存期限，清空缓存文件");
            saveFile.delete() ;  
        }  
        int dirSize = 0;  
        for (int i = 0; i < files.length; i++) {  
            dirSize += files[i].length();  
        }  
        // The limit is mCacheSize × MB = 157,286,400 bytes. Trimming also runs whenever free space
        // is under 10 MB.
        if(dirSize > mCacheSize * MB ||   
                FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd() ) {  
            // After sorting with FileLastModifSort, the first floor(0.4 × n + 1) entries are
            // deleted: 10 files lose 5, and 1 file loses 1.
            int removeFactor = (int) ( 0.4 * files.length + 1);  
            Arrays.sort(files, new FileLastModifSort());  
            Log.i(TAG, "空间小于指定大小，清空缓存文件");
            for (int i = 0; i < removeFactor; i++) {  
                    files[i].delete();  
            }  
        }  
    }  
    /*Schedules clearing of the memory cache*/  
    private void resetPurgeTimer() {  
        // Removing the pending purge first leaves one scheduled per handler, so the memory cache
        // is cleared 1,800,000 ms after this view's latest request.
        purgeHandler.removeCallbacks(purger);  
        //30分钟  
        purgeHandler.postDelayed(purger, 1*30*60*1000);  
    }  

    private void init(Context context, AttributeSet attrs) {
    	// 45 × 24 × 60 × 60 × 1000 = 3,888,000,000 ms, which is above int's maximum of
    	// 2,147,483,647; the 24L makes the product long.
    	mTimeDiff = DAYS_OF_CACHE * 24L * 60 * 60 * 1000;
        // Only views built without attributes scale the corner sizes of 8 by screen density, for
        // example to 16 px at density 2.
        if (attrs == null) {
    		float density = context.getResources().getDisplayMetrics().density;
    		roundWidth = (int) (roundWidth * density);
    		roundHeight = (int) (roundHeight * density);
    	    }
		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		// DST_OUT makes paint clear the destination wherever it draws, while paint2 draws
		// normally.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		paint2 = new Paint();
		paint2.setXfermode(null);

    }
	private Paint paint; 
	private Paint paint2; 
  
    /**
     * mBmp carries the decoded bitmap from doInBackground to onPostExecute, where it is written to
     * the file cache.
     */
    class DownloadTask extends AsyncTask<String, Void, String> {  
        private String mTaskUrl;  
        private Bitmap mBmp = null;
  
        @Override  
        public void onPreExecute() {  
            Log.d(TAG, "onPreExecute");  
            loadDefaultImage();  
            super.onPreExecute();  
        }  
          
        @Override  
        public String doInBackground(String... params) {  
            Log.d(TAG, "doInBackground");  
            mTaskUrl = params[0];  
            try {  
                URL imageUrl;  
				imageUrl = new URL(mTaskUrl);
				InputStream is = null;  
	            // The bounds-only decode uses up the first stream, so a second stream is opened
	            // for the real decode with inSampleSize set.
	            try {  
	            	//只加载对应资源大小的图片，首先读取图片尺寸
	            	is = imageUrl.openStream();
					//获取资源图片相关属性
					BitmapFactory.Options opts = new BitmapFactory.Options();
					//设置只解码边界 而不申请图片内存
					opts.inJustDecodeBounds = true;
					//解码图片
					BitmapFactory.decodeStream(is, null, opts);
					//计算缩放图片的比例
					int sampleSize  = CommonUtil.computeSampleSize(opts, -1 , inputMaxNmOfPixels );
					opts.inSampleSize = sampleSize;
					//设置解码器为申请解码
					opts.inJustDecodeBounds = false;
					//关闭输入流
					is.close();
					try {
						//需重新新建输入流
						is = imageUrl.openStream();
						// decodeStream may return null. mBmp then stays null, and onPostExecute
						// sees a miss in the memory cache.
						Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
		                if (bmp != null) {
		                	mBmp = bmp;
		                    BaseApplication.getInstance().getImageCache().put(mTaskUrl, bmp);
		                    Log.d(TAG, "Image cached " + mTaskUrl);  
		                } else {  
		                    Log.w(TAG, "Failed to cache " + mTaskUrl +" Failure number " + mFailure );  
		                }  
		            } catch(NullPointerException e){
		            	Log.w(TAG, "Failed to cache " + mTaskUrl );
		            }
		            catch (OutOfMemoryError e)   
		            {  
		                Log.i(TAG, "Loading write OutOfMemoryError!");  
		            }  
	            } catch (IOException e) {
	            	Log.w(TAG, "Couldn't load bitmap from url: " + mTaskUrl);
	            }
				finally {    
                    if (is != null) {    
                        try {    
                            is.close();    
                        } catch (IOException e) {  
                            // Do nothing  
                        }    
                    }    
                }    
			} catch (MalformedURLException e2) {
				// A malformed URL caches nothing, so onPostExecute treats it as a failure and
				// retries.
				e2.printStackTrace();
			}
              
            return mTaskUrl;  
        }  
          
        /**
         * If the view now wants a different URL, the bitmap is only saved to the file cache.
         * Otherwise a miss in the memory cache retries with the next failure count. A hit is shown
         * and saved when no list is attached or the row lies between the first and last visible
         * positions, since && binds tighter than ||.
         */
        @Override  
        public void onPostExecute(String url) {  
            super.onPostExecute(url);  
            Log.d(TAG, "onPostExecute");  
  
            if (!mTaskUrl.equals(mUrl)) {  
                saveBmpToSd(mBmp, url);  
            } else{  
                // Reads the memory cache rather than mBmp, so a purge between the download and
                // this point causes another download.
                Bitmap bmp = BaseApplication.getInstance().getImageCache().get(url);  
                if (bmp == null && mUrl != null) {  
                    Log.w(TAG, "Trying again to download " + url);  
                    setImageUrl(url, ++mFailure, inputMaxNmOfPixels);  
                } else if (mListView == null || mPosition >= mListView.getFirstVisiblePosition()  
                        && mPosition <= mListView.getLastVisiblePosition()){  
                    setImageBitmap(bmp);  
                    saveBmpToSd(mBmp, url);
                }  
            }  
        }  
    }  
}
