package com.mingyuechunqiu.mediapicker.feature.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mingyuechunqiu.mediapicker.data.bean.MediaInfo;
import com.mingyuechunqiu.mediapicker.data.config.MediaPickerConfig;
import com.mingyuechunqiu.mediapicker.data.constants.MediaPickerType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for MediaPicker's MediaPicker (not served here): opens the system picker
 * (ACTION_GET_CONTENT) from a hidden child fragment of the calling fragment. A picked file that
 * meets the config's suffix and size limits is copied into the cache and handed to the calling
 * fragment's onActivityResult with request code 1, as a MediaInfo list under
 * "EXTRA_picked_media_list".
 */
public class MediaPicker {

    private static final int REQUEST_CODE_PICKED = 1;
    private static final String EXTRA_PICKED_MEDIA_LIST = "EXTRA_picked_media_list";

    private final Fragment mFragment;
    private MediaPickerConfig mConfig;

    private MediaPicker(Fragment fragment) {
        mFragment = fragment;
    }

    public static MediaPicker init(Fragment fragment) {
        return new MediaPicker(fragment);
    }

    public MediaPicker setMediaPickerConfig(MediaPickerConfig config) {
        mConfig = config;
        return this;
    }

    public void pick() {
        MediaPickerConfig config = mConfig == null ? new MediaPickerConfig.Builder().build() : mConfig;
        Bundle args = new Bundle();
        args.putInt("type", config.getMediaPickerType());
        args.putLong("limitSize", config.getLimitSize());
        if (config.isFilterLimitSuffixType() && config.getLimitSuffixTypeList() != null) {
            args.putStringArrayList("suffixes", new ArrayList<>(config.getLimitSuffixTypeList()));
        }
        PickerFragment picker = new PickerFragment();
        picker.setArguments(args);
        mFragment.getChildFragmentManager().beginTransaction()
                .add(picker, PickerFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Hidden fragment that runs the system picker and reports to its parent fragment.
     */
    public static class PickerFragment extends Fragment {

        private static final int REQUEST_SYSTEM_PICKER = 0x4D50;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(requireArguments().getInt("type") == MediaPickerType.TYPE_VIDEO ? "video/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), "没有可用的文件选择器", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_SYSTEM_PICKER) {
                return;
            }
            MediaInfo info = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                info = readMedia(data.getData());
            }
            Fragment parent = getParentFragment();
            finish();
            if (info != null && parent != null) {
                ArrayList<MediaInfo> list = new ArrayList<>(1);
                list.add(info);
                parent.onActivityResult(REQUEST_CODE_PICKED, Activity.RESULT_OK,
                        new Intent().putParcelableArrayListExtra(EXTRA_PICKED_MEDIA_LIST, list));
            }
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        /**
         * Checks the limits, copies the file into the cache and reads its duration; null (after a
         * toast) when the file is refused or cannot be read.
         */
        private MediaInfo readMedia(Uri uri) {
            Context context = requireContext();
            ContentResolver resolver = context.getContentResolver();
            String name = null;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                name = uri.getLastPathSegment();
            } else {
                try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                }
            }
            if (name == null) {
                name = "media_" + System.currentTimeMillis();
            }
            ArrayList<String> suffixes = requireArguments().getStringArrayList("suffixes");
            if (suffixes != null && !suffixes.isEmpty() && !hasSuffix(name, suffixes)) {
                toast(context, "请选择" + TextUtils.join("、", suffixes) + "格式的文件");
                return null;
            }
            File dir = new File(context.getCacheDir(), "MediaPicker");
            File file = new File(dir, name);
            if (!dir.exists() && !dir.mkdirs()) {
                toast(context, "读取文件失败");
                return null;
            }
            try (InputStream is = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(file)) {
                if (is == null) {
                    throw new IOException("no stream for " + uri);
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } catch (IOException e) {
                file.delete();
                toast(context, "读取文件失败");
                return null;
            }
            long limitSize = requireArguments().getLong("limitSize");
            if (limitSize > 0 && file.length() > limitSize) {
                file.delete();
                toast(context, "文件过大，请选择不超过" + limitSize / 1048576 + "MB的文件");
                return null;
            }
            return new MediaInfo(file.getAbsolutePath(), readDurationMillis(file));
        }

        private static boolean hasSuffix(String name, ArrayList<String> suffixes) {
            String lowerName = name.toLowerCase(Locale.US);
            for (String suffix : suffixes) {
                if (suffix != null && lowerName.endsWith(suffix.toLowerCase(Locale.US))) {
                    return true;
                }
            }
            return false;
        }

        private static long readDurationMillis(File file) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return millis == null ? 0 : Long.parseLong(millis);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // Nothing to free after a failed read.
                }
            }
        }

        private static void toast(Context context, String text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
