/*
 * Plays one status video from a path or content URI passed in the intent, and lets the user save a
 * copy, share it, re-post it to one app package, or delete it. onCreate reads the "video", "type"
 * and "atype" extras and starts playback. It adds play and pause buttons over a MediaController
 * that is built once the video is prepared. It also picks savePath and whatsAppPackage from the
 * type. playbackPosition is the shared state: pausing, saving and instance-state saving record it,
 * and resuming, the end of a save and restoring seek back to it. When playback completes, the
 * activity finishes and, if the Play in-app review info has arrived, launches the review flow.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Objects;

public class Vplayer extends AppCompatActivity {

    /**
     * Filled in by the review request made in onCreate. It stays null if that request fails or has
     * not finished yet, and then completion skips the review flow.
     */
    public ReviewInfo reviewInfo = null;
    public ReviewManager reviewManager;

    public VideoView videoView;
    /**
     * Holds either a filesystem path or a content URI string. shareMedia and repostMedia tell the
     * two apart by a leading "/".
     */
    public String videoPath = "";
    /**
     * Folder that saves go into, taken from StoragePaths by sourceType. It stays empty for any
     * type other than "1", "2" or "3".
     */
    public String savePath = "";
    /**
     * "0" shows the delete button and hides download, and "1" does the reverse. Any other value
     * leaves the layout's own visibility.
     */
    public String actionType="";
    /**
     * Package that repostMedia limits its intent to. It stays empty when the type is not
     * recognised.
     */
    public String whatsAppPackage = "";
    public String sourceType = "";
    public Dialog progressDialog;

    /**
     * Position in milliseconds that resume, restore and the end of a save seek to.
     */
    public int playbackPosition = 0;
    public LinearLayout deleteBtn,downloadBtn;

    /**
     * Set to 1, 2 or 3 to match sourceType, and picks which "not installed" toast repostMedia
     * shows. At 0 no toast is shown.
     */
    public int appType = 0;

    /**
     * Static so the value outlives this activity after finish(). It is set when a confirmed delete
     * removes the file and never cleared in this class.
     */
    public static boolean isDeleted = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // On API 26 and up the navigation bar is white with dark icons. Below that it is grey, and
        // the bottom nav is tinted the same grey to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#808080"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            findViewById(R.id.bottom_nav).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#808080")));
        }

        // Falls back to the activity itself if no application context is available.
        Context context = getApplicationContext();
        if (context == null) {
            context = this;
        }
        reviewManager = ReviewManagerFactory.create(context);

        // Request the in-app review info from the Play Store service
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The result is only stored here. The review flow itself is launched later, when playback
        // completes.
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object

                    reviewInfo = task.getResult();

                }
            }
        });

        deleteBtn = findViewById(R.id.btn_delete);

        videoView = (VideoView) findViewById(R.id.video_view);
        Intent intent = getIntent();

        if (intent != null) {
            // These three extras drive the rest of setup: the media to play, the source type that
            // picks the save folder and repost package, and the action type that picks which
            // button shows.
            videoPath = intent.getStringExtra("video");
            sourceType = intent.getStringExtra("type");
            actionType = intent.getStringExtra("atype");


            videoView.setVideoPath(videoPath);
            videoView.start();

            // Read right after start() is requested, so this records where playback begins.
            // onResume seeks here next.
            playbackPosition = videoView.getCurrentPosition();
        }

        ImageView playBtn, pauseBtn;
        playBtn = findViewById(R.id.playBtn);
        pauseBtn = findViewById(R.id.pauseBtn);
        // The two overlay buttons swap visibility so that only the one for the next action is
        // shown.
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.GONE);
                videoView.pause();
            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                videoView.start();
            }
        });

        // The controller is built inside onPrepared so the anonymous class can hold the prepared
        // player. A new controller is made each time the video is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(final MediaPlayer player) {

                MediaController mediaController = new MediaController(Vplayer.this, false) {
                    @Override
                    public boolean dispatchKeyEvent(KeyEvent event) {
                        int keyCode = event.getKeyCode();
                        // Back pressed while the controller has focus resets the player and
                        // leaves. The event is still handed on to the superclass.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            player.reset();
                            onBackPressed();
                        }
                        return super.dispatchKeyEvent(event);
                    }

                    @Override
                    public void show() {
                        // show(0) keeps the controller up until hide() is called. The overlay
                        // buttons follow the playing state at the moment it shows.
                        show(0);
                        if (videoView.isPlaying()) {
                            pauseBtn.setVisibility(View.VISIBLE);
                            playBtn.setVisibility(View.GONE);
                        } else {
                            pauseBtn.setVisibility(View.GONE);
                            playBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void hide() {
                        // Hiding the controller also hides both overlay buttons, so they only
                        // appear together with it.
                        super.hide();
                        playBtn.setVisibility(View.GONE);
                        pauseBtn.setVisibility(View.GONE);
                    }
                };

                videoView.setMediaController(mediaController);
                // These casts rely on the view tree that the framework's MediaController builds,
                // with a LinearLayout as its first child.
                LinearLayout llController = (LinearLayout) mediaController.getChildAt(0);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                // The margins are raw pixels, since layout params are not scaled for density.
                layoutParams.leftMargin = 50;
                layoutParams.rightMargin = 50;
                llController.setLayoutParams(layoutParams);
                llController.setBackgroundColor(Color.TRANSPARENT);
                // Hide the third child of the controller's first row
                LinearLayout progresscon = (LinearLayout) ((LinearLayout) mediaController.getChildAt(0)).getChildAt(0);
                progresscon.getChildAt(2).setVisibility(View.GONE);

            }
        });
        // Finishes with no exit animation, then starts the review flow with this activity if
        // reviewInfo arrived in time.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
                overridePendingTransition(0, 0);

                ReviewInfo review = reviewInfo;
                ReviewManager manager = reviewManager;
                if (review != null) {
                    manager.launchReviewFlow(Vplayer.this, review);
                }
            }
        });

        // "1" uses the standard status folder. "2" uses the clone folder and swaps the repost
        // icon. "3" uses the business folder, its icon and its own package.
        if (sourceType.equals("1")) {

            appType = 1;
            savePath = StoragePaths.getWsStatusDir();
            whatsAppPackage = "com.whatsapp";

        } else if (sourceType.equals("2")) {

            appType = 2;
            ((ImageView) findViewById(R.id.img_re_post)).setImageDrawable(getDrawable(R.drawable.ic_d_ws));
            savePath = StoragePaths.getWscStatusDir();
            whatsAppPackage = "com.whatsapp";

        } else if (sourceType.equals("3")) {

            appType = 3;
            ((ImageView) findViewById(R.id.img_re_post)).setImageDrawable(getDrawable(R.drawable.ic_b_ws));
            savePath = StoragePaths.getWsbStatusDir();
            whatsAppPackage = "com.whatsapp.w4b";
        }

        downloadBtn = findViewById(R.id.btn_download);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing and recording the position first lets every path that ends a save resume
                // from the same point.
                videoView.pause();
                playbackPosition = videoView.getCurrentPosition();
                progressDialog = new Dialog(Vplayer.this, R.style.DialogAnim);
                progressDialog.setContentView(R.layout.saving_progress);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog cannot be cancelled by the user. Only the code that ends the copy
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The copy is posted 100 ms later on this thread's Handler, so it still runs on
                // the main thread, after the dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // From API 30, videoPath is parsed as a URI, and its document name
                            // becomes the file name inside savePath.
                            DocumentFile documentFile = DocumentFile.fromTreeUri(Vplayer.this, Uri.parse(videoPath));
                            File newFile = new File(savePath, documentFile.getName());

                            BufferedInputStream inputStream = null;
                            OutputStream outputStream = null;
                            boolean saved = false;
                            try {
                                inputStream = new BufferedInputStream(getContentResolver().openInputStream(Uri.parse(videoPath)));
                                // Passing false for append means an existing file with the same
                                // name is overwritten.
                                outputStream = new BufferedOutputStream(new FileOutputStream(newFile, false));
                                // Copies in 1024-byte chunks until read returns -1. For example, a
                                // 2500-byte file is written as 1024, 1024 and then 452 bytes.
                                byte[] buf = new byte[1024];
                                try {
                                    int len = inputStream.read(buf);
                                    while (len != -1) {
                                        outputStream.write(buf, 0, len);
                                        len = inputStream.read(buf);
                                    }
                                    saved = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                // Both streams are closed before the dialog is dismissed and
                                // playback resumes at the saved position. "Video Saved" only
                                // follows a copy that reached the end of the source.
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                    AppUtils.showToast(getApplicationContext(), saved ? "Video Saved" : "Something Went Wrong!");
                                    progressDialog.dismiss();
                                    videoView.seekTo(playbackPosition);
                                    videoView.start();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Below API 30, videoPath is treated as a file path and copied by file
                            // channels.
                            copyFilesRecursively(videoPath, savePath);
                        }
                    }
                }, 100);
            }
        });

        LinearLayout shareBtn = findViewById(R.id.btn_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The MIME type comes from the extension. A path ending in anything else does
                // nothing on share.
                if (videoPath.endsWith(".jpg")) {
                    shareMedia("image/jpg", videoPath);
                } else if (videoPath.endsWith(".mp4")) {
                    shareMedia("video/mp4", videoPath);
                }
            }
        });

        LinearLayout rePost = findViewById(R.id.btn_re_post);
        rePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPath.endsWith(".jpg")) {
                    repostMedia("image/jpg", videoPath, whatsAppPackage);
                } else if (videoPath.endsWith(".mp4")) {
                    repostMedia("video/mp4", videoPath, whatsAppPackage);
                }
            }
        });

        // Only these two values change visibility, so a screen opened from saved media can delete
        // it while a status can be downloaded.
        if (actionType.equals("0")){
            downloadBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
        }else if (actionType.equals("1")){
            downloadBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);
        }

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For deletion, videoPath is taken as a plain file path.
                File videoFile = new File(videoPath);

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Vplayer.this);

                bottomSheetDialog.setContentView(R.layout.deletedgbottom_div);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
                    bottomSheetDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    bottomSheetDialog.getWindow().setNavigationBarColor(Color.parseColor("#808080"));
                }

                // Glide draws a preview from the file into the confirm sheet.
                Glide.with(Vplayer.this).load(Uri.fromFile(videoFile)).into((ImageView) bottomSheetDialog.findViewById(R.id.deleteItemImg));

                bottomSheetDialog.findViewById(R.id.deleteConfirmBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet is dismissed and the activity finished before the delete runs.
                        // A file that is already missing also counts as deleted and sets
                        // isDeleted.
                        bottomSheetDialog.dismiss();
                        finish();
                        if (!videoFile.exists() || videoFile.delete()) {
                            isDeleted = true;
                            AppUtils.showToast(Vplayer.this, "Successfully Deleted");
                        } else {
                            AppUtils.showToast(Vplayer.this, "Something Went Wrong!");
                        }
                    }
                });

                // Shows the play marker over the preview, since this sheet is for a video.
                bottomSheetDialog.findViewById(R.id.playableIcon).setVisibility(View.VISIBLE);
                bottomSheetDialog.findViewById(R.id.dismm).setOnClickListener(new DismissClickListener(bottomSheetDialog));
                bottomSheetDialog.show();
            }
        });
    }

    /**
     * Sends the media to a chooser. From API 30, a status's filePath is used as a URI with a read
     * grant, and a Saved video's file path is wrapped by FileProvider as below that, under the
     * authority "<package>.provider", which must match the provider declared by the app. If the
     * chooser cannot be started, the bare intent is started instead.
     */
    public final void shareMedia(String extType, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A leading "/" marks a saved file, which needs a FileProvider URI. Anything else is
            // parsed as a URI string.
            Uri mediaUri = filePath.startsWith("/") ? FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath)) : Uri.parse(filePath);
            Intent whatsappIntent = new Intent();
            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setDataAndType(mediaUri, extType);
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
            try {
                startActivity(Intent.createChooser(whatsappIntent, "Where You Want To Share?"));
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(whatsappIntent);
            }
        } else {
            // Below API 30, filePath is always passed to FileProvider. FileProvider throws
            // IllegalArgumentException for a file outside the paths its provider declares.
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType(extType);
            File media = new File(filePath);
            Uri mediaUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", media);
            waIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
            try {
                startActivity(Intent.createChooser(waIntent, "Where You Want To Share?"));
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(waIntent);
            }
        }
    }

    /**
     * Sends the media straight to waPack with no chooser. From API 30, any exception while
     * building the URI or starting the activity ends in the "not installed" toast for appType.
     * Below 30, the package is looked up first with getPackageInfo, and only a missing package is
     * caught. For example, appType 3 with no business package installed shows "WhatsApp Business
     * not Installed".
     */
    public final void repostMedia(String extType, String filePath, String waPack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // The same "/" test as in shareMedia decides between a FileProvider URI and a
                // parsed URI.
                Uri mediaUri = filePath.startsWith("/") ? FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath)) : Uri.parse(filePath);
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");
                whatsappIntent.setDataAndType(mediaUri, extType);
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                whatsappIntent.setPackage(waPack);
                startActivity(whatsappIntent);
            } catch (Exception e) {
                e.printStackTrace();
                if (appType == 1) {
                    AppUtils.showToast(this, "WhatsApp not Installed");
                } else if (appType == 2) {
                    AppUtils.showToast(this, "WhatsApp Clone not Installed");
                } else if (appType == 3) {
                    AppUtils.showToast(this, "WhatsApp Business not Installed");
                }
            }
        } else {
            PackageManager packageManager = this.getPackageManager();
            try {
                // Throws NameNotFoundException when waPack is not installed, which skips building
                // and sending the intent.
                packageManager.getPackageInfo(waPack, PackageManager.GET_META_DATA);
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType(extType);
                File media = new File(filePath);
                Uri mediaUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", media);
                waIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                waIntent.setPackage(waPack);
                startActivity(waIntent);
            } catch (PackageManager.NameNotFoundException e) {
                if (appType == 1) {
                    AppUtils.showToast(this, "WhatsApp not Installed");
                } else if (appType == 2) {
                    AppUtils.showToast(this, "WhatsApp Clone not Installed");
                } else if (appType == 3) {
                    AppUtils.showToast(this, "WhatsApp Business not Installed");
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Finishes with no exit animation, without calling the superclass.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onPause() {
        // Pausing records the position so that onResume can seek back to it.
        videoView.pause();
        playbackPosition = videoView.getCurrentPosition();

        super.onPause();
    }

    @Override
    public final void onResume() {
        // onResume also runs on first launch, seeking to the position captured in onCreate before
        // starting.
        videoView.seekTo(playbackPosition);
        videoView.start();
        super.onResume();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // "vp" is written in onSaveInstanceState. getInt yields 0 if the key is absent. It is kept
        // in playbackPosition, where onResume seeks next.
        playbackPosition = savedInstanceState.getInt("vp");
        videoView.seekTo(playbackPosition);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the position under "vp", the key onRestoreInstanceState reads back.
        outState.putInt("vp", videoView.getCurrentPosition());
        videoView.pause();
        super.onSaveInstanceState(outState);
    }

    /**
     * A directory is recreated by name under targetPath and walked child by child. A file lands at
     * targetPath/<name>. Any exception, including a null list(), is printed and not rethrown; the
     * user is told, and the progress dialog closes and playback resumes as after a save.
     */
    public final void copyFilesRecursively(final String sourcePath, final String targetPath) {

        // For example, source "/a/v.mp4" with target "/s" copies to "/s/v.mp4". A folder "/a/d"
        // holding "x.mp4" gives "/s/d/x.mp4", because each child is called with "/s/d" as its
        // target.
        try {
            File sourceLocation = new File(sourcePath);
            File targetLocation = new File(targetPath, sourceLocation.getName());
            if (sourceLocation.isDirectory()) {
                String[] children = sourceLocation.list();
                // Each child file ends in its own copyFile call, so a folder with several files
                // shows the toast and resumes playback once per file.
                for (int i = 0; i < children.length; i++) {
                    copyFilesRecursively(new File(sourceLocation, children[i]).getPath(), targetLocation.getPath());
                }
            } else {
                copyFile(sourceLocation, targetLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(), "Something Went Wrong!");
            progressDialog.dismiss();
            videoView.seekTo(playbackPosition);
            videoView.start();
        }
    }

    /**
     * Makes the parent folders and the destination file if they are missing, then copies all of
     * source over it. The channels are closed in finally even if the transfer throws, and the
     * IOException goes up to copyFilesRecursively, which shows the failure toast.
     */
    public final void copyFile(File source, File destination) throws IOException {
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }
        if (!destination.exists()) {
            destination.createNewFile();
        }
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(source).getChannel();
            // FileOutputStream without append cuts any existing destination to zero length before
            // the transfer.
            dst = new FileOutputStream(destination).getChannel();
            // Transfers src.size() bytes from position 0. For example, a 5,000,000-byte source
            // fills the destination from offset 0 up to that size.
            dst.transferFrom(src, 0, src.size());
            // The success toast, dismissing the dialog and resuming playback all happen only after
            // transferFrom returns.
            AppUtils.showToast(getApplicationContext(), "Video Saved");
            progressDialog.dismiss();
            videoView.seekTo(playbackPosition);
            videoView.start();
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

}
