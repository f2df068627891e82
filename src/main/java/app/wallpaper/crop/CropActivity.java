/*
 * Reads the source file, output Uri and size limits that CropRequest packs into the intent, and
 * shows the image in a CropImageView whose frame keeps the ratio of the maximum size. On Done the
 * framed pixels are cut out, clamped in size, scaled, written to the output file and applied. The
 * activity closes only when writing and applying both succeed; otherwise a toast shows and the
 * screen stays open.
 */
package app.wallpaper.crop;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lornetro.threediondark.R;

import app.theme.ThemeManager;
import app.wallpaper.ImageScaler;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen started by CropRequest: Done crops the framed region, scales it to the requested
 * size, writes it as PNG to the output file and sets it as the device wallpaper.
 */
public class CropActivity extends AppCompatActivity {
    public static final String EXTRA_MIN_SIZE = "crop_min_size";
    public static final String EXTRA_MAX_SIZE = "crop_max_size";

    public CropImageView cropImageView;
    public Bitmap source;
    public Uri outputUri;
    public int[] minSize;
    public int[] maxSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so whatever it applies is in place before
        // any view is inflated.
        ThemeManager.applyStoredTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Both size arrays hold {width, height}, and the source is decoded from the data Uri's
        // path as a plain file, so CropRequest must be given a file Uri.
        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        minSize = getIntent().getIntArrayExtra(EXTRA_MIN_SIZE);
        maxSize = getIntent().getIntArrayExtra(EXTRA_MAX_SIZE);
        source = BitmapFactory.decodeFile(getIntent().getData().getPath());

        cropImageView = findViewById(R.id.crop_image);
        // The frame keeps the ratio of the requested size.
        cropImageView.aspectRatio = maxSize[0] / (float) maxSize[1];
        // Setting the bitmap leads to a layout pass, where CropImageView builds the initial frame
        // once a drawable is present.
        cropImageView.setImageBitmap(source);

        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.crop_done).setOnClickListener(v -> saveAndApply());
    }

    public void saveAndApply() {
        Rect region = cropImageView.overlay.getImageCropRect();
        // The overlay's rectangle is passed straight to createBitmap, which reads it as pixel
        // coordinates in the source bitmap.
        Bitmap cropped = Bitmap.createBitmap(source, region.left, region.top, region.width(), region.height());
        // Clamps the framed size into [min, max]: with min 720 and max 1080, a 1500 px wide frame
        // gives 1080 and a 500 px one gives 720.
        int width = Math.max(minSize[0], Math.min(maxSize[0], region.width()));
        int height = Math.max(minSize[1], Math.min(maxSize[1], region.height()));
        Bitmap result = ImageScaler.scaleBitmap(cropped, width, height, ImageScaler.ScaleMode.FIT);
        // If writing or setBitmap throws IOException, the catch below shows the toast and the
        // activity stays open, though the PNG may already have been written.
        try (FileOutputStream out = new FileOutputStream(outputUri.getPath())) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            WallpaperManager.getInstance(this).setBitmap(result);
            Toast.makeText(this, "Wallpaper applied", Toast.LENGTH_SHORT).show();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something Went Wrong, Please Try Again!", Toast.LENGTH_SHORT).show();
        }
    }
}
