// Stand-in for AndEngine's region factory: regions sized from the image asset, which must exist.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	public static ITextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		return createTiledFromAsset(pAtlas, pContext, pAssetPath, pX, pY, 1, 1);
	}

	public static ITiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pColumns, final int pRows) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only measures the asset; AndEngine's factory also puts the image into the atlas at pX,
		// pY, and logs rather than throws when reading fails.
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
		return new TiledTextureRegion(options.outWidth / pColumns, options.outHeight / pRows);
	}

	/** One tile of the image; which tile a sprite draws is the renderer's. */
	private static class TiledTextureRegion implements ITiledTextureRegion {
		private final float mTileWidth, mTileHeight;

		TiledTextureRegion(final float pTileWidth, final float pTileHeight) {
			mTileWidth = pTileWidth;
			mTileHeight = pTileHeight;
		}

		@Override
		public float getWidth() {
			return mTileWidth;
		}

		@Override
		public float getHeight() {
			return mTileHeight;
		}

		@Override
		public void setCurrentTileIndex(final int pCurrentTileIndex) {
		}
	}
}
