/*
 * Robolectric tests that check how the app's images reach the screen: news, gallery, contact,
 * pager and social pictures are files under the test data folder, which the local server serves,
 * and each test opens modules, taps rows and reads pixel (0,0) of the bitmap shown to tell which
 * image it is. shownColour waits until a loaded bitmap, not a resource drawable, is in place
 * before sampling. row builds an adapter view once the list has an adapter, and resourceOf tells
 * placeholder resources from loaded pictures through the Robolectric shadow. Deleting a file after
 * a first load checks which later displays come from the caches rather than from the served file.
 */
package de.brivaren.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import de.brivaren.ack.activities.ContactPremiumContactDetailsActivity;
import de.brivaren.ack.activities.GalleryDetailsActivity;
import de.brivaren.ack.activities.ImagePagerActivity;
import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.activities.NewsDetailsActivity;
import de.brivaren.ack.sflotte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest extends AppTestBase {
    /**
     * Each image is recognised by the colour of its pixel (0,0), which must equal one of these
     * exact opaque values.
     */
    private static final int NEWS_RED = Color.rgb(200, 30, 30);
    private static final int GALLERY_GREEN = Color.rgb(30, 160, 30);
    private static final int GALLERY_BLUE = Color.rgb(30, 30, 200);
    private static final int GALLERY_YELLOW = Color.rgb(220, 180, 20);

    /**
     * Path under the test data folder from which the local server serves the image with this uuid;
     * deleting it makes later server fetches of that image fail.
     */
    private static File image(String uuid) {
        return new File(data, "s3/appconstructionkit/Versions/v1/Images/default/" + uuid);
    }

    /** Waits until the image view shows a loaded image, not a resource, and returns the colour of its first pixel. */
    private static int shownColour(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // The resource check matters because a resource placeholder can also be a BitmapDrawable;
        // only a drawable with no recorded resource id (0 or less) counts as loaded, and only then
        // is pixel (0,0) read.
        waitFor(() -> imageView.getDrawable() instanceof BitmapDrawable && resourceOf(imageView.getDrawable()) <= 0);
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Waits for the adapter because lists fill in the background, then asks for a fresh row with
     * no convertView, so positions that are not laid out on screen work too.
     */
    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Resource id the Robolectric shadow recorded when the drawable was made from a resource, used
     * to tell placeholders such as app_icon and ic_empty from loaded pictures.
     */
    private static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void newsAndGalleryImagesLoadFromS3AndThenFromTheCaches() {
        MainActivity news = openModule("Neuigkeiten");
        // Row 1 is built first so that its view can be handed back below as the recycled view for
        // row 0.
        View recycled = row(news, R.id.listview, 1);
        assertEquals(NEWS_RED, shownColour(recycled));
        ListView newsList = (ListView) news.findViewById(R.id.listview);
        // Rebinding the row-1 view to position 0 must leave it with no drawable at once, so the
        // red picture does not linger in the reused row.
        newsList.getAdapter().getView(0, recycled, newsList);
        assertNull(((ImageView) recycled.findViewById(R.id.image)).getDrawable());
        tap((ListView) news.findViewById(R.id.listview), 1);
        NewsDetailsActivity details = startNext(news, NewsDetailsActivity.class);
        assertEquals(NEWS_RED, shownColour(details.getWindow().getDecorView()));

        MainActivity gallery = openModule("Galerie");
        assertEquals(GALLERY_GREEN, shownColour(row(gallery, R.id.list_view, 0)));
        tap((ListView) gallery.findViewById(R.id.list_view), 0);
        GalleryDetailsActivity images = startNext(gallery, GalleryDetailsActivity.class);
        assertEquals(GALLERY_BLUE, shownColour(row(images, R.id.listview, 1)));
        assertEquals(GALLERY_YELLOW, shownColour(row(images, R.id.listview, 2)));
        tap((ListView) images.findViewById(R.id.listview), 2);
        ImagePagerActivity pager = startNext(images, ImagePagerActivity.class);
        // The pager opens on the tapped image, position 2, so it must show yellow.
        assertEquals(GALLERY_YELLOW, shownColour(pager.findViewById(R.id.pager)));

        // Gone from the bucket, the images still show: the row from the disk cache, the details from memory.
        image("img-news-1").delete();
        image("img-gal-2").delete();
        assertEquals(NEWS_RED, shownColour(row(openModule("Neuigkeiten"), R.id.listview, 1)));
        assertEquals(GALLERY_BLUE, shownColour(row(images, R.id.listview, 1)));
    }

    @Test
    public void premiumContactsWithoutOrWithAMissingImageShowTheAppIcon() {
        // Anna's picture is removed before the module opens, so its load fails and the details
        // must keep the app icon.
        image("img-anna").delete();
        MainActivity activity = openModule("Ansprechpartner");
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        tap(grid, 0);
        Activity anna = startNext(activity, ContactPremiumContactDetailsActivity.class);
        // Lets pending work finish so that a failed load has had its chance to change the image
        // before the check.
        settle();
        assertEquals(R.drawable.app_icon, resourceOf(((ImageView) anna.findViewById(R.id.image)).getDrawable()));
        // The details list still has its three rows although the picture is missing.
        assertEquals(3, ((ListView) anna.findViewById(R.id.listview)).getAdapter().getCount());

        // Tapping entry 1 swaps in a new grid, so the test waits until the view found under
        // gridview is no longer the old one before reading the first contact of the new grid.
        tap((ListView) activity.findViewById(R.id.listview), 1);
        waitFor(() -> activity.findViewById(R.id.gridview) != grid);
        GridView youth = (GridView) activity.findViewById(R.id.gridview);
        waitFor(() -> youth.getAdapter() != null);
        ImageView ben = (ImageView) youth.getAdapter().getView(0, null, youth).findViewById(R.id.image);
        assertEquals(R.drawable.app_icon, resourceOf(ben.getDrawable()));
    }

    @Test
    public void thePagerStartsAtTheTappedImageAndKeepsItsPageAcrossRecreation() {
        // The extras name the three gallery images and start at position 1, so the blue image must
        // be shown first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("imageUrls", new String[]{"img-gal-1", "img-gal-2", "img-gal-3"})
                .putExtra("imageCaptions", new String[]{"", "", ""})
                .putExtra("imagePosition", 1);
        ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        assertEquals(GALLERY_BLUE, shownColour(pager));

        pager.setCurrentItem(2);
        assertEquals(GALLERY_YELLOW, shownColour(pager));
        // recreate destroys and rebuilds the activity through saved state; the new pager must come
        // back on page 2 rather than the intent's position 1.
        controller.recreate();
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
    }
    @Test
    public void socialPicturesComeThroughTheImageLoaderAndFadeInOnlyTheFirstTime() throws Exception {
        // A media URL of its own, which no other test has shown.
        replaceInData("twitter/ackdemo.json", "img-gal-1\"", "img-gal-1?" + System.nanoTime() + "\"");
        MainActivity twitter = openModule("Twitter");
        ListView statuses = (ListView) twitter.findViewById(R.id.listview);
        waitFor(() -> statuses.getChildCount() > 0);
        View shown = statuses.getChildAt(0);
        assertEquals(GALLERY_GREEN, shownColour(shown));
        // One animation on first display is the fade-in; a second view of the same row, served
        // from the loader's cache, must start none.
        assertEquals(1, shadowOf((View) shown.findViewById(R.id.image)).getAnimations().size());
        View again = statuses.getAdapter().getView(0, null, statuses);
        assertEquals(GALLERY_GREEN, shownColour(again));
        assertEquals(0, shadowOf((View) again.findViewById(R.id.image)).getAnimations().size());
        ImageView withoutMedia = (ImageView) statuses.getAdapter().getView(1, null, statuses).findViewById(R.id.image);
        // Status 1 has no media and shows ic_empty instead of a loaded picture.
        assertEquals(R.drawable.ic_empty, resourceOf(withoutMedia.getDrawable()));

        // Deleting the Facebook photo makes the row's picture load fail, and the view must end on
        // ic_empty once the failure arrives.
        new File(data, "facebook/photo-1/picture").delete();
        MainActivity facebook = openModule("Facebook");
        ListView posts = (ListView) facebook.findViewById(R.id.listview);
        waitFor(() -> posts.getAdapter() != null);
        ImageView failed = (ImageView) posts.getAdapter().getView(0, null, posts).findViewById(R.id.image);
        waitFor(() -> failed.getDrawable() != null && resourceOf(failed.getDrawable()) == R.drawable.ic_empty);
    }
}
