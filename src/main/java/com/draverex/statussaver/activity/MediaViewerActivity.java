/*
 * Shows the status items passed in the launching intent in a swipeable pager, and offers save,
 * share, repost to a WhatsApp variant and delete for the item on screen. onCreate reads the intent
 * extras and builds the pager. From the "type" extra it then picks the save folder, target package
 * and icons, and from the "atype" extra it picks whether download or delete is visible. The field
 * position is the shared cursor: the page listener updates it, and each button handler reads
 * mediaItems.get(position) when clicked. Saving and sharing each choose their method by API level:
 * content-resolver streams and content URIs on API 30+, file copies and FileProvider URIs below
 * it.
 */
package com.draverex.statussaver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draverex.statussaver.R;
import com.draverex.statussaver.adapters.media.MediaPagerAdapter;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MediaViewerActivity extends AppCompatActivity {

    public LinearLayout downloadButton;

    public LinearLayout shareButton;
    public LinearLayout rePostButton;
    public LinearLayout deleteButton;
    public ViewPager viewPager;
    public TextView totalMediaText;
    public TextView whatsAppLogo;
    public MediaPagerAdapter mediaAdapter;

    /**
     * These start empty. savePath and whatsAppPackage stay empty unless the "type" extra is "1",
     * "2" or "3".
     */
    public String savePath = "", actionType = "", whatsAppPackage = "";
    public String mediaType = "";
    /**
     * Set to 1, 2 or 3 from the "type" extra. shareToWhatsApp uses it to choose its not-installed
     * toast, and shows no toast while it is still 0.
     */
    public int appVariant = 0;
    /**
     * Starts at -1 and is replaced by the "posOfImage" extra. From then on it is the index in
     * mediaItems of the page on screen.
     */
    public int position = -1;

    /**
     * The same list object is handed to the pager adapter, so removals made by the delete handler
     * show up after notifyDataSetChanged.
     */
    public ArrayList<StatusItem> mediaItems;

    /**
     * Overrides nothing from SimpleOnPageChangeListener, so an instance reacts to no page event.
     */
    public final class EmptyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        public EmptyPageChangeListener() {}
    }


    /**
     * On API 30+ a status path is a content URI string and the receiver gets read permission; a
     * Saved item's file path goes out through FileProvider, as below 30, where every path is a
     * file path. The "<package>.provider" authority must match the manifest declaration. If the
     * chooser cannot start, the bare intent is launched instead.
     */
    public final void shareMedia(String mimeType, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = path.startsWith("/") ? FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)) : Uri.parse(path);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");
            intent.setAction(Intent.ACTION_SEND);
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                startActivity(Intent.createChooser(intent, "Where You Want To Share?"));
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            File file = new File(path);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, MediaViewerActivity.this.getPackageName() + ".provider", file));
            try {
                startActivity(Intent.createChooser(intent, "Where You Want To Share?"));
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(intent);
            }
        }
    }


    /**
     * Builds a send intent like shareMedia but sets the package, so it goes straight to
     * packageName with no chooser. On API 30+ any exception from building or starting the intent
     * leads to the toast. Below 30 the package is looked up first, and only NameNotFoundException
     * leads to it. The toast follows appVariant: 1 gives "WhatsApp not Installed", 2 the Clone
     * text, 3 the Business text, and any other value shows nothing.
     */
    public final void shareToWhatsApp(String mimeType, String path, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // A leading "/" marks a file path, which goes through FileProvider. Anything else
                // is parsed as a content URI string as it stands.
                Uri uri = path.startsWith("/") ? FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)) : Uri.parse(path);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");
                intent.setDataAndType(uri, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // With the package set, only that app can receive the intent. If it cannot,
                // startActivity throws and the catch below shows the toast.
                intent.setPackage(packageName);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                int variant = this.appVariant;
                if (variant != 1) {
                    if (variant != 2) {
                        if (variant == 3) {
                            AppUtils.showToast(this, "WhatsApp Business not Installed");
                        }
                    } else {
                        AppUtils.showToast(this, "WhatsApp Clone not Installed");
                    }
                } else {
                    AppUtils.showToast(this, "WhatsApp not Installed");
                }
            }
        } else {
            PackageManager packageManager = getPackageManager();
            try {
                // The returned info is unused. The call serves only as an installed check, since
                // it throws NameNotFoundException for an absent package.
                packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(mimeType);
                File file = new File(path);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, MediaViewerActivity.this.getPackageName() + ".provider", file));
                intent.setPackage(packageName);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                int variant = this.appVariant;
                if (variant != 1) {
                    if (variant != 2) {
                        if (variant == 3) {
                            AppUtils.showToast(this, "WhatsApp Business not Installed");
                        }
                    } else {
                        AppUtils.showToast(this, "WhatsApp Clone not Installed");
                    }
                } else {
                    AppUtils.showToast(this, "WhatsApp not Installed");
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image);
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26, so from Oreo the bar is white with
        // dark icons. Older versions get a grey bar, and the bottom nav is tinted the same grey to
        // match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#808080"));
            findViewById(R.id.bottomNav).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#808080")));
        }

        SharedPreferences pref = getSharedPreferences(
                "com.draverex.statussaver",
                MODE_PRIVATE);
        // The flag defaults to false, so the top bar stays hidden until the preference is set to
        // true.
        boolean globalNavigation = pref.getBoolean("enableNavigationInSlider", false);

        if (globalNavigation) {
            findViewById(R.id.topBar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.topBar).setVisibility(View.GONE);
        }


        this.deleteButton = (LinearLayout) findViewById(R.id.btn_delete);
        this.downloadButton = (LinearLayout) findViewById(R.id.btn_download);
        this.shareButton = (LinearLayout) findViewById(R.id.btn_share);
        this.rePostButton = (LinearLayout) findViewById(R.id.btn_re_post);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.totalMediaText = (TextView) findViewById(R.id.totalMedia);
        this.whatsAppLogo = (TextView) findViewById(R.id.topWhatsAppLogo);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        final Intent intent = getIntent();
        if (intent != null) {
            this.mediaType = intent.getStringExtra("type");
            this.actionType = intent.getStringExtra("atype");
            // The position arrives as a string. For example "4" gives position 4, shown below as
            // "5/n". A missing or non-numeric value makes parseInt throw.
            this.position = Integer.parseInt(intent.getStringExtra("posOfImage"));
            this.mediaItems = (ArrayList) intent.getSerializableExtra("imageListArray");
        }

        // The counter is one-based: position 0 in a 7-item list shows "1/7".
        this.totalMediaText.setText((position + 1) + "/" + mediaItems.size());

        final ArrayList<StatusItem> statusItems = mediaItems;
        // "type" and "atype" are parsed to ints for the adapter, while the branches below compare
        // the same extras as strings.
        this.mediaAdapter = new MediaPagerAdapter(this, statusItems, Integer.parseInt(mediaType), Integer.parseInt(actionType));
        this.viewPager.setAdapter(mediaAdapter);
        this.viewPager.setCurrentItem(this.position);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int i) {
                // Every button handler reads this field, so it must follow the page on screen.
                MediaViewerActivity.this.position = i;
                MediaViewerActivity.this.totalMediaText.setText((i + 1) + "/" + MediaViewerActivity.this.mediaItems.size());
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int page, float offset, int offsetPixels) {
            }
        });

        // "1" gives variant 1, the WhatsApp status folder and "com.whatsapp". "2" gives variant 2
        // and the clone folder, and swaps the repost icon. "3" gives variant 3, the Business
        // folder and "com.whatsapp.w4b". Any other value leaves appVariant 0 and savePath and
        // whatsAppPackage empty.
        if (mediaType.equals("1")) {
            this.appVariant = 1;
            this.savePath = StoragePaths.getWsStatusDir();
            whatsAppPackage = "com.whatsapp";
            whatsAppLogo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whatsapp_logo, 0, 0, 0);
            // mutate() gives this drawable its own state, so the white tint does not spread to
            // other users of the same resource.
            whatsAppLogo.getCompoundDrawables()[0].mutate().setTint(Color.WHITE);
        } else if (mediaType.equals("2")) {
            this.appVariant = 2;
            ImageView img = findViewById(R.id.img_re_post);
            img.setImageDrawable(getDrawable(R.drawable.ic_d_ws));
            this.savePath = StoragePaths.getWscStatusDir();
            whatsAppPackage = "com.whatsapp";
            whatsAppLogo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_d_ws, 0, 0, 0);
            whatsAppLogo.getCompoundDrawables()[0].mutate().setTint(Color.WHITE);
        } else if (mediaType.equals("3")) {
            this.appVariant = 3;
            ImageView img = findViewById(R.id.img_re_post);
            img.setImageDrawable(getDrawable(R.drawable.ic_b_ws));
            this.savePath = StoragePaths.getWsbStatusDir();
            whatsAppPackage = "com.whatsapp.w4b";
            whatsAppLogo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_b_ws, 0, 0, 0);
            whatsAppLogo.getCompoundDrawables()[0].mutate().setTint(Color.WHITE);
        }

        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The path is read at click time, so the item on screen when the button is pressed
                // is the one saved.
                String filePath = mediaItems.get(position).path;

                // On API 30+ the item path is a content URI string, read through the content
                // resolver. The target is a plain File in savePath, named after the source
                // document's name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Uri sourceUri = Uri.parse(filePath);
                    String destinationFile = MediaViewerActivity.this.savePath;

                    DocumentFile sourceDocFile = DocumentFile.fromTreeUri(MediaViewerActivity.this, sourceUri);
                    File destinationFileObj = new File(destinationFile, sourceDocFile.getName());

                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    boolean saved = false;

                    try {
                        inputStream = new BufferedInputStream(MediaViewerActivity.this.getContentResolver().openInputStream(sourceUri));
                        // Passing false truncates an existing file of the same name instead of
                        // appending to it.
                        outputStream = new BufferedOutputStream(new FileOutputStream(destinationFileObj, false));

                        try {
                            // The buffer is 1 KB and read returns -1 at end of stream. saved is
                            // set only after the loop ends, so an IOException mid-copy leaves it
                            // false.
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, read);
                            }
                            saved = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (FileNotFoundException e) {
                        // Reached when the source cannot be opened or the target file cannot be
                        // created. saved is still false, so the finally block shows "Something
                        // Went Wrong!".
                        e.printStackTrace();
                    }  finally {
                        // Closing the output also flushes its buffer; without it the final bytes
                        // would never reach the file. The input is closed first, then the output.
                        // A copy that did not reach the end of the source is not reported saved.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }

                            if (!saved) {
                                AppUtils.showToast(getApplicationContext(), "Something Went Wrong!");
                            } else if (sourceDocFile.getName().endsWith(".mp4")) {
                                AppUtils.showToast(getApplicationContext(), "Video Saved");
                            } else {
                                AppUtils.showToast(getApplicationContext(), "Picture Saved");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Below API 30 item paths are file paths, so the copy uses the File-based
                    // helpers. Those helpers report success themselves and stay silent on failure.
                    copyFileOrDirectory(mediaItems.get(position).path, MediaViewerActivity.this.savePath);
                }
            }
        });

        // Adds a second listener that does nothing. Page tracking is done by the listener
        // registered above.
        this.viewPager.addOnPageChangeListener(new MediaViewerActivity.EmptyPageChangeListener());

        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String filePath = mediaItems.get(position).path;
                // The match is case-sensitive and covers only ".jpg" and ".mp4". A path ending in,
                // for example, ".png" or ".JPG" makes the button do nothing.
                if (filePath.endsWith(".jpg")) {
                    shareMedia("image/jpg", filePath);
                } else if (filePath.endsWith(".mp4")) {
                    shareMedia("video/mp4", filePath);
                }
            }
        });


        this.rePostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String filePath = mediaItems.get(position).path;
                // Uses the same extension rules as share. The target app is whatsAppPackage as
                // chosen from the "type" extra.
                if (filePath.endsWith(".jpg")) {
                    shareToWhatsApp("image/jpg", filePath, whatsAppPackage);
                } else if (filePath.endsWith(".mp4")) {
                    shareToWhatsApp("video/mp4", filePath, whatsAppPackage);
                }
            }
        });

        // "0" shows delete and hides download; "1" does the reverse. Any other value leaves both
        // as the layout defines them.
        if (actionType.equals("0")) {
            this.downloadButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.VISIBLE);
        } else if (actionType.equals("1")) {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.GONE);
        }

        this.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // The path and File are taken when the sheet opens, and the confirm handler
                // deletes exactly this item.
                String filePath = mediaItems.get(position).path;
                File file = new File(filePath);


                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MediaViewerActivity.this);
                bottomSheetDialog.setContentView(R.layout.deletedgbottom_div);

                // Uses the same API-26 navigation-bar rule as the activity window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bottomSheetDialog.getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
                    bottomSheetDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    bottomSheetDialog.getWindow().setNavigationBarColor(Color.parseColor("#808080"));
                }

                ImageView playableIcon = bottomSheetDialog.findViewById(R.id.playableIcon);
                // For a video, Glide loads a preview from the path and the play icon is shown.
                // Other files are set directly from a file URI.
                if (filePath.endsWith(".mp4")) {
                    playableIcon.setVisibility(View.VISIBLE);
                    Glide.with(MediaViewerActivity.this).load(filePath)
                            .into((ImageView) bottomSheetDialog.findViewById(R.id.deleteItemImg));
                } else {
                    playableIcon.setVisibility(View.GONE);
                    ((ImageView) bottomSheetDialog.findViewById(R.id.deleteItemImg)).setImageURI(Uri.fromFile(file));
                }

                bottomSheetDialog.findViewById(R.id.deleteConfirmBtn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // Deletes the file and, once it is gone, removes the first entry with a
                        // matching path. The loop breaks right away because removal shifts the
                        // later indices.
                        boolean deleted = false;
                        for (int i = 0; i < mediaItems.size(); i++)
                            if (mediaItems.get(i).path.equals(filePath)) {
                                // A file that no longer exists counts as deleted, so its stale
                                // entry still leaves the list. If delete() returns false, the
                                // entry stays.
                                deleted = !file.exists() || file.delete();
                                if (deleted) {
                                    mediaItems.remove(i);
                                }
                                break;
                            }

                        // Closes the viewer once the last item is gone; otherwise the pager
                        // redraws with the shortened list, and the counter shows its new size.
                        if (mediaItems.size() == 0) {
                            finish();
                        } else {
                            mediaAdapter.notifyDataSetChanged();
                            // position is left unchanged, so after a middle item is removed the
                            // pager shows the next item at the same index. For example, deleting
                            // item 3 of 5 shows "3/4".
                            totalMediaText.setText((position + 1) + "/" + mediaItems.size());
                        }

                        // deleted stays false when no entry matched the path, so the failure toast
                        // appears in that case too.
                        bottomSheetDialog.dismiss();
                        AppUtils.showToast(MediaViewerActivity.this, deleted ? "Successfully Deleted" : "Something Went Wrong!");
                    }

                });

                bottomSheetDialog.findViewById(R.id.dismm).setOnClickListener(new DismissClickListener(bottomSheetDialog));
                bottomSheetDialog.show();

            }
        });
    }

    @Override
    public final void onResume() {
        // Vplayer.isDeleted is a static flag. It is cleared before onBackPressed so it acts only
        // once, and this viewer then closes on return.
        if (Vplayer.isDeleted) {
            Vplayer.isDeleted = false;
            onBackPressed();
        }
        super.onResume();
    }


    /**
     * Creates missing parent folders and the target file, then copies inChannel.size() bytes into
     * the target from offset 0. Opening a FileOutputStream without append truncates the target
     * first, so old content is replaced. The toast appears only after the transfer returns. Any
     * IOException goes to the caller once the finally block has closed the channels.
     */
    public final void copyFile(File sourceFile, File destinationFile) throws IOException {
        FileChannel inChannel = null, outChannel = null;

        try {
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }

            if (!destinationFile.exists()) {
                destinationFile.createNewFile();
            }

            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(destinationFile).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());

            if (sourceFile.getName().endsWith(".mp4")) {
                AppUtils.showToast(getApplicationContext(), "Video Saved");
            } else {
                AppUtils.showToast(getApplicationContext(), "Picture Saved");
            }
        } finally {
            // The channels are closed in the finally block, so they are released even when the
            // copy throws.
            if (inChannel != null) {
                inChannel.close();
            }

            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    public final void copyFileOrDirectory(String src, String dest) {
        try {
            File sourceFile = new File(src);
            File destinationFile = new File(dest, sourceFile.getName());

            if (sourceFile.isDirectory()) {
                String[] childNames = sourceFile.list();
                for (String childName : childNames) {
                    copyFileOrDirectory(new File(sourceFile, childName).getPath(), destinationFile.getPath());
                }
            } else {
                copyFile(sourceFile, destinationFile);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
