/*
 * Plays the video whose URL arrives in the launching intent, and lets the user save it to a
 * lovevideostatus folder on external storage or save it and then share it. onCreate reads the
 * videourl and videoSongName extras into videoUrl and songName, sets up the VideoView and the
 * banner and interstitial ads, and asks for storage write permission. DownloadTask and ShareTask
 * each run downloadVideo on a worker thread. downloadVideo names the file from songName and stores
 * that name in videoFileName, which ShareTask uses to build the path it passes to shareVideo. A
 * back press first shows a loaded interstitial and finishes once it closes.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class VideoloadActivity extends AppCompatActivity {
    /**
     * Request code shared by the permission request in onCreate and the switch in
     * onRequestPermissionsResult.
     */
    private static final int permissionRequestCode = 123;
    Button downloadButton;
    String videoUrl, videoUrlCopy;
    private InterstitialAd interstitialAd;
    VideoView videoView;
    private final String downloadDirectory = "/sdcard/download/";
    public String videoFileName;
    public String songName;
    private AdView adView;
    /**
     * Visible for the whole of a download or share, and hidden when the task's onPostExecute runs.
     */
    public ProgressBar downloadProgressBar;
    /**
     * Stays visible until the VideoView reports the media prepared.
     */
    public ProgressBar videoProgressBar;

    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so views can be touched here.
            VideoloadActivity.this.downloadProgressBar.setVisibility(View.VISIBLE);
            Toast.makeText(VideoloadActivity.this, "Your Video is Downloading", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Reads the activity's videoUrl; the task's own arguments are ignored. This runs on a
            // worker thread because downloadVideo blocks on the network. A failed download
            // gives null.
            return VideoloadActivity.this.downloadVideo(VideoloadActivity.this.videoUrl, "a") ? VideoloadActivity.this.videoFileName : null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            VideoloadActivity.this.downloadProgressBar.setVisibility(View.INVISIBLE);
            // A null result means downloadVideo returned false, so the failure text is chosen.
            Toast.makeText(VideoloadActivity.this, result != null ? "Your Video is Downloaded" : "Your Video could not be Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    private class ShareTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            VideoloadActivity.this.downloadProgressBar.setVisibility(View.VISIBLE);
            Toast.makeText(VideoloadActivity.this, "Please wait until the process", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Downloads the file again on every share, even if an earlier download saved it, and
            // yields its name or null on failure.
            return VideoloadActivity.this.downloadVideo(VideoloadActivity.this.videoUrl, "a") ? VideoloadActivity.this.videoFileName : null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            VideoloadActivity.this.downloadProgressBar.setVisibility(View.INVISIBLE);
            if (result == null) {
                Toast.makeText(VideoloadActivity.this, "Your Video could not be Downloaded", Toast.LENGTH_LONG).show();
                return;
            }
            // Rebuilds the folder and file name downloadVideo wrote, e.g. songName "My Song" gives
            // <external storage>/lovevideostatus/My Song.mp4.
            String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovevideostatus/" + VideoloadActivity.this.videoFileName;
            Log.d("Data", "onPostExecute: " + videoPath);
            VideoloadActivity.this.shareVideo("Share Status Video", videoPath);
        }
    }

    /**
     * Set on downloadButton in onCreate; each click builds a new DownloadTask because an AsyncTask
     * instance can be executed only once.
     */
    class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new DownloadTask().execute("");
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            VideoloadActivity.this.videoProgressBar.setVisibility(View.INVISIBLE);
            // Playback starts on its own once the media is prepared; the MediaController attached
            // in onCreate gives the user pause and seek.
            VideoloadActivity.this.videoView.start();
        }
    }

    private void showInterstitialAd() {
        // Nothing is shown while the ad is still loading or has failed to load.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    public void shareVideo(final String title, String path) {
        // The file is scanned first so that the share intent can carry the content Uri the scanner
        // returns instead of a raw file path.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // A wildcard type lets any app that accepts a shared stream appear in the chooser.
                shareIntent.setType("*/*");
                shareIntent.putExtra("android.intent.extra.SUBJECT", title);
                shareIntent.putExtra("android.intent.extra.TITLE", title);
                shareIntent.putExtra("android.intent.extra.TEXT", "Video Song Stutus App In PlayStore: \nhttps://play.google.com/store/apps/details?id=" + VideoloadActivity.this.getPackageName());
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                VideoloadActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }

    /**
     * Downloads fileUrl to lovevideostatus/<songName>.mp4 and replaces any file with that name.
     * The directory argument is only logged. The call blocks on network I/O. As a side effect it
     * sets videoFileName, which ShareTask reads once this returns. Returns whether the file was
     * saved.
     */
    public boolean downloadVideo(String fileUrl, String directory) {
        boolean saved = false;
        File file = null;
        try {
            String folderName = "lovevideostatus";
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/");
            folder.mkdirs();
            Log.d("Video_name", "DownloadFromUrl: " + this.songName);
            // A slash in the song name becomes an underscore so it can't add a folder level, e.g.
            // "Love/Sad" gives "Love_Sad.mp4"; a null songName gives "null.mp4".
            this.videoFileName = String.valueOf(this.songName).replace('/', '_') + ".mp4";
            file = new File(folder, this.videoFileName);
            URL url = new URL(fileUrl);
            long startTime = System.currentTimeMillis();
            Log.d("VideoManager", "download begining");
            Log.d("VideoManager", "download url:" + url);
            Log.d("VideoManager", "downloaded file name:" + directory);
            BufferedInputStream inputStream = new BufferedInputStream(url.openConnection().getInputStream());
            // Bytes are read one per call from a buffered stream into a growable buffer that
            // starts at 50 bytes, so the whole video sits in memory before any of it is written.
            ByteArrayBuffer buffer = new ByteArrayBuffer(50);
            while (true) {
                int current = inputStream.read();
                if (current == -1) {
                    break;
                }
                buffer.append((byte) current);
            }
            inputStream.close();
            // The output file is opened only after the full body has been read, so a failed read
            // leaves any existing file of that name untouched.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer.toByteArray());
            fos.close();
            saved = true;
            // Whole seconds by integer division, e.g. 2500 ms is logged as 2 sec.
            Log.d("VideoManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
        } catch (IOException e) {
            Log.d("VideoManager", "Error: " + e);
            Intent errorScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            errorScanIntent.setData(Uri.fromFile(file));
            sendBroadcast(errorScanIntent);
        }
        // Ask the media scanner to pick up the file; on an I/O error this is the second request.
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(file));
        sendBroadcast(scanIntent);
        return saved;
    }

    public void btnShareClick(View v) {
        new ShareTask().execute("");
    }

    @Override
    public void onBackPressed() {
        if (this.interstitialAd.isLoaded()) {
            showInterstitialAd();
            // The listener is attached after show(), and its onAdClosed finishes the activity, so
            // the screen closes only once the user dismisses the ad.
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    VideoloadActivity.this.finish();
                }
            });
            return;
        } else {
            finish();
        }
        // Reached only when no ad is shown; the ad's close listener finishes the activity otherwise.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoload);
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.interstitialAd = new InterstitialAd(this);
        // Loaded at startup so the ad can be ready by the time the user presses back.
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The request is asynchronous and its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
        }
        Intent intent = getIntent();
        // Lifts StrictMode thread checks for the main thread, so disk or network use there is not
        // flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        this.downloadProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.videoProgressBar = (ProgressBar) findViewById(R.id.progressbar1);
        // Both extras must be present, because getExtras() and the later toString() on videoUrl
        // assume non-null values; VideoListAdapter sets both keys.
        this.videoUrl = intent.getExtras().getString("videourl");
        this.songName = intent.getExtras().getString("videoSongName");
        Log.d("SongName", "onCreate: " + this.songName);
        this.videoUrlCopy = this.videoUrl.toString();
        this.videoView = (VideoView) findViewById(R.id.VideoView);
        // An exception while parsing or setting the URI is only logged, and the view is left
        // without a source.
        try {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(this.videoView);
            Uri video = Uri.parse(this.videoUrl);
            this.videoView.setMediaController(mediaController);
            this.videoView.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        this.videoView.requestFocus();
        // The listener hides videoProgressBar and starts playback once the media is prepared.
        this.videoView.setOnPreparedListener(new PreparedListener());
        this.downloadButton = (Button) findViewById(R.id.btn);
        this.downloadButton.setOnClickListener(new DownloadClickListener());
    }

    @Override
    public void onDestroy() {
        // Releases the banner together with the activity; onPause and onResume pause and resume it
        // the same way.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                if (!(permissions.length == 1 && permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    break;
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
