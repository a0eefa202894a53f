/*
 * Holds one list item's sticker image view, found once when the holder is made so that each bind
 * can reuse it.
 */
package app.sticker.common;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;

public class StickerImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public StickerImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.sticker_image);
    }
}
