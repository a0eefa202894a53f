/*
 * Feeds a RecyclerView grid of sticker images from a list of path or URL strings. Each row
 * inflates item_tamilsticker_image into a StickerImageViewHolder and shows the placeholder
 * resource at once. Glide then loads the string at that position over it, showing sticker_error
 * while loading and on failure. A positive maxCount caps how many rows are shown.
 */
package app.sticker.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.common.StickerImageViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;

import java.util.ArrayList;

public class StickerImageAdapter extends RecyclerView.Adapter {

    public Context context;
    public int placeholderRes;
    public ArrayList<String> paths;
    /**
     * Row cap; 0, the value the constructor sets, means no cap.
     */
    public int maxCount;

    public StickerImageAdapter(int placeholderRes, ArrayList<String> paths, Context context) {
        this.context = context;
        this.maxCount = 0;
        this.placeholderRes = placeholderRes;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        if (paths != null) {
            // Example: maxCount 6 with 10 paths gives 6 rows, while maxCount 0 or 12 gives all 10.
            return isLimitExceeded() ? maxCount : paths.size();
        }
        return 0;
    }

    private boolean isLimitExceeded() {
        return maxCount > 0 && maxCount < paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tamilsticker_image, parent, false);
        return new StickerImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof StickerImageViewHolder) {
            StickerImageViewHolder imageViewHolder = (StickerImageViewHolder) viewHolder;
            BitmapFactory.decodeFile(paths.get(position));
            imageViewHolder.image.getContext();
            // Set before the Glide request so a recycled row stops showing its previous sticker
            // while the new one loads.
            imageViewHolder.image.setImageResource(placeholderRes);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(context.getResources().getDrawable(R.drawable.sticker_error));
            requestOptions.error(context.getResources().getDrawable(R.drawable.sticker_error));
            RequestManager glide = Glide.with(context);
            glide.applyDefaultRequestOptions(requestOptions);
            glide.load(paths.get(position)).into(imageViewHolder.image);
        }
    }
}
