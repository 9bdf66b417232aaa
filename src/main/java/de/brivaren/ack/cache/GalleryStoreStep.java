package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.a.a.d;
import com.a.a.i;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.model.Gallery;
import de.brivaren.ack.model.GalleryImage;

import java.util.List;

/**
 * Continuation that upserts each gallery of the task result by its Id under module val$key, then
 * returns the service's galleries for that module.
 */
class GalleryStoreStep implements Continuation<Object, Object> {
	final ContentService service;
	final String val$key;

	GalleryStoreStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object then(Task<Object> task)
	{
		if (task.getResult() != null) {
			com.a.a.a_2 result = (com.a.a.a_2)task.getResult();
			for (int i = 0; i < result.b_().size(); i++) {
				i value = result.a(i);
				d item = value.e();
				// Each item has its own try, so a failing gallery is skipped and the rest are
				// still stored.
				try {
					List galleries = Gallery.find(Gallery.class, "uuid=?", new String[] {
						item.b("Id").g() });
					Gallery gallery;
					if (galleries.size() == 0) {
						gallery = new Gallery();
						gallery.setUuid(item.b("Id").g());
					}
					else {
						gallery = (Gallery)galleries.get(0);
					}
					gallery.setTitle(item.b("Title").g());
					if (item.b("Text") != null) {
						gallery.setText(item.b("Text").g());
					}
					gallery.setStatus(item.b("Status").g().equals("1"));
					gallery.setModule(this.val$key);
					// Without PublishedAt, the Created value is used as publish time.
					if (item.b("PublishedAt") == null)
						gallery.setPublishedAt(AckApplication.parseTimestampMillis(item.b("Created")));
					else {
						gallery.setPublishedAt(AckApplication.parseTimestampMillis(item.b("PublishedAt")));
					}
					gallery.setPublishedUntil(AckApplication.parseTimestampMillis(item.b("PublishedUntil")));
					gallery.setCreated(AckApplication.parseTimestampMillis(item.b("Created")));
					gallery.setChanged(AckApplication.parseTimestampMillis(item.b("Changed")));
					// Saved before the images so gallery.getId() is set for the delete and for the
					// image links.
					gallery.save();

					// Replace the stored images with the current list
					GalleryImage.deleteAll(GalleryImage.class, "gallery = ?", new String[] { String.valueOf(gallery.getId()) });

					// The old images are already deleted, so a gallery without Images ends up with
					// none.
					if (item.b("Images") != null) {
						for (int j = 0; j < item.b("Images").c().b_().size(); j++) {
							String imageUuid = item.b("Images").c().a(j).g();
							GalleryImage galleryImage = new GalleryImage();
							galleryImage.setUuid(imageUuid);
							galleryImage.setGallery(gallery);
							// Sort keeps the order of the Images list, starting at 0.
							galleryImage.setSort(j);
							galleryImage.save();
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return this.service.getGalleries(this.val$key);
	}
}
