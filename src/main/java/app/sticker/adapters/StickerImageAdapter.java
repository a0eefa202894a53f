package app.sticker.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.common.StickerImageViewHolder;

import c.c.a.j;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;

import java.util.ArrayList;

public class StickerImageAdapter extends RecyclerView.Adapter {

    public Context context;
    public int placeholderRes;
    public ArrayList<String> paths;
    /**
     * 0 means no limit. With maxCount 5 and 8 paths, 5 items show.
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
        // A null path list counts as empty, with no crash.
        if (paths != null) {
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
            // Sets the placeholder first so a recycled view does not keep showing its previous
            // image while loading.
            imageViewHolder.image.setImageResource(placeholderRes);

            c.c.a.r.e_2 requestOptions = new c.c.a.r.e_2();
            requestOptions.b(context.getResources().getDrawable(R.drawable.sticker_error));
            requestOptions.a(context.getResources().getDrawable(R.drawable.sticker_error));
            j glide = c.c.a.b_2.b(context);
            glide.a(requestOptions);
            glide.a(paths.get(position)).a(imageViewHolder.image);
        }
    }
}
