package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbevio.emoji.GameResources;

/**
 * Loading screen shown while a vendor (non-official) game waits for its entry ad.
 */
public class GameVendorLoadingView extends FrameLayout {
	private ImageView iconImage;

	public GameVendorLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(GameResources.LayoutRes.game_vendor_loading_view, this);
		iconImage = findViewById(GameResources.IdRes.game_loading_page_icon);
	}

	public void animateIn() {
		setAlpha(0f);
		animate().alpha(1f).setDuration(300);
	}

	public void setIconImage(Bitmap bitmap) {
		iconImage.setImageBitmap(bitmap);
	}
}
