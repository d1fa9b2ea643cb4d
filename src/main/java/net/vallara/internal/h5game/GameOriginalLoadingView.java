package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevio.emoji.GameResources;

/**
 * The game's own loading screen: splash background, game icon, load percentage and a button to go on.
 */
public class GameOriginalLoadingView extends FrameLayout {
	public View checkButton;
	private ImageView backgroundImage;
	private ImageView iconImage;
	private TextView progressPercent;

	public GameOriginalLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(GameResources.LayoutRes.game_original_loading_view, this);
		backgroundImage = findViewById(GameResources.IdRes.background_image);
		iconImage = findViewById(GameResources.IdRes.loading_icon);
		progressPercent = findViewById(GameResources.IdRes.progress_percent);
		checkButton = findViewById(GameResources.IdRes.check_button);
	}

	public void setBackgroundImage(Bitmap bitmap) {
		backgroundImage.setImageBitmap(bitmap);
	}

	public void setIconImage(Bitmap bitmap) {
		iconImage.setImageBitmap(bitmap);
	}

	public void setProgressPercent(int percent) {
		progressPercent.setText(getContext().getString(GameResources.StringRes.game_original_loading_percent, percent));
	}
}
