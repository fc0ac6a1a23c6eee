/*
 * Keeps the output uri, crop options and compress config in fields between starting a pick and its
 * result, and saves and restores them through onSaveInstanceState and onCreate so that a recreated
 * fragment still finishes the pick. The host fragment must forward onActivityResult here. Only
 * request codes 1001 and 1002 are handled; a result other than RESULT_OK reports takeCancel. Every
 * other outcome is reported through takeSuccess or takeFail.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for TakePhoto's TakePhotoImpl (not served here): starts the system gallery
 * (ACTION_PICK) or camera (ACTION_IMAGE_CAPTURE into the given uri) for the fragment, and from its
 * onActivityResult crops the picture to the asked aspect (centre) when asked, compresses it into
 * the cache folder and hands that path to the listener.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK_FROM_GALLERY = 1001;
    private static final int REQUEST_PICK_FROM_CAPTURE = 1002;
    private static final String STATE_OUT_PUT_URI = "takephoto_out_put_uri";
    private static final String STATE_CROP_OPTIONS = "takephoto_crop_options";
    private static final String STATE_COMPRESS_CONFIG = "takephoto_compress_config";

    private final TContextWrap mContextWrap;
    private final TakeResultListener mListener;
    private CompressConfig mCompressConfig;
    private Uri mOutPutUri;
    private CropOptions mCropOptions;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        mContextWrap = TContextWrap.of(fragment);
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable(STATE_OUT_PUT_URI);
            mCropOptions = (CropOptions) savedInstanceState.getSerializable(STATE_CROP_OPTIONS);
            mCompressConfig = (CompressConfig) savedInstanceState.getSerializable(STATE_COMPRESS_CONFIG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_OUT_PUT_URI, mOutPutUri);
        outState.putSerializable(STATE_CROP_OPTIONS, mCropOptions);
        outState.putSerializable(STATE_COMPRESS_CONFIG, mCompressConfig);
    }

    /** No progress dialog is shown while compressing here. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        start(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                REQUEST_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    /**
     * The camera gets a file uri as a content uri of the FileProvider with the authority
     * "&lt;package&gt;.fileprovider", as the library does (its manifest declares that provider).
     */
    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        Uri cameraUri = outPutUri;
        if (ContentResolver.SCHEME_FILE.equals(outPutUri.getScheme())) {
            Context context = mContextWrap.getActivity();
            cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(outPutUri.getPath()));
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_PICK_FROM_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_FROM_GALLERY && requestCode != REQUEST_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        Uri uri = requestCode == REQUEST_PICK_FROM_GALLERY ? (data == null ? null : data.getData()) : mOutPutUri;
        if (uri == null) {
            mListener.takeFail(null, "No picture was returned");
            return;
        }
        Context context = mContextWrap.getActivity();
        try {
            File picture = toFile(context, uri);
            if (mCropOptions != null) {
                // A capture is cropped in place; a gallery pick into outPutUri (the cache folder
                // when that is not a file uri).
                File target = requestCode == REQUEST_PICK_FROM_CAPTURE ? picture
                        : mOutPutUri != null && ContentResolver.SCHEME_FILE.equals(mOutPutUri.getScheme())
                        ? new File(mOutPutUri.getPath()) : cacheFile(context, "takephoto_crop_");
                crop(picture, target, mCropOptions);
                picture = target;
            }
            // Without a compress config, the image handed to the listener has a null compress
            // path, even though the pick succeeded.
            String compressPath = mCompressConfig == null ? null : compress(context, picture, mCompressConfig);
            mListener.takeSuccess(TResult.of(new TImage(compressPath)));
        } catch (IOException e) {
            mListener.takeFail(null, "The picture could not be read: " + e.getMessage());
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            mContextWrap.getFragment().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(null, "No app to pick the picture with");
        }
    }

    /** A file uri as is; other content copied into the cache folder. */
    private static File toFile(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = cacheFile(context, "takephoto_");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content at " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static File cacheFile(Context context, String prefix) {
        return new File(context.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
    }

    /** Cuts the largest centred part with the options' aspect out of source into target. */
    private static void crop(File source, File target, CropOptions options) throws IOException {
        Bitmap bitmap = decode(source, 1);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.getAspectX() > 0 && options.getAspectY() > 0) {
            if ((long) width * options.getAspectY() > (long) height * options.getAspectX()) {
                width = height * options.getAspectX() / options.getAspectY();
            } else {
                height = width * options.getAspectY() / options.getAspectX();
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
        Bitmap.CompressFormat format = target.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(target)) {
            cropped.compress(format, 100, out);
        }
    }

    /**
     * Scales the picture down to the config's pixel limit, then lowers the JPEG quality until it
     * fits the size limit (or reaches 10). Returns the compressed file's path.
     */
    private static String compress(Context context, File file, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= config.getMaxPixel()) {
            sample *= 2;
        }
        Bitmap bitmap = decode(file, sample);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > config.getMaxPixel()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * config.getMaxPixel() / longer,
                    bitmap.getHeight() * config.getMaxPixel() / longer, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File compressed = cacheFile(context, "takephoto_compress_");
        try (OutputStream out = new FileOutputStream(compressed)) {
            bytes.writeTo(out);
        }
        return compressed.getPath();
    }

    private static Bitmap decode(File file, int sample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        return bitmap;
    }
}
