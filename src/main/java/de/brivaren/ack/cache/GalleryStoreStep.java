/*
 * Stores the page items from GalleryProcessStep as Gallery rows of one module, each with its image
 * list, and returns the stored galleries. For every item the gallery row is saved first, then all
 * of its GalleryImage rows are deleted and recreated from Images, so the stored images follow the
 * latest download. A null result skips storing but still returns the stored galleries.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.model.Gallery;
import de.brivaren.ack.model.GalleryImage;

import java.util.List;

/**
 * Continuation that upserts each gallery of the task result by its Id under its module, then
 * returns the service's galleries for that module.
 */
class GalleryStoreStep implements Continuation<Object, Object> {
	final ContentService service;
	final String module;

	GalleryStoreStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object then(Task<Object> task)
	{
		if (task.getResult() != null) {
			JsonArray result = (JsonArray)task.getResult();
			for (int i = 0; i < result.values().size(); i++) {
				JsonValue value = result.get(i);
				JsonObject item = value.asObject();
				// Each item has its own try, so a failing gallery is skipped and the rest are
				// still stored.
				try {
					// Lookup is by uuid alone, so a gallery stored under another module is reused
					// and moved to this module.
					List galleries = Gallery.find(Gallery.class, "uuid=?", new String[] {
						item.get("Id").asString() });
					Gallery gallery;
					if (galleries.size() == 0) {
						gallery = new Gallery();
						gallery.setUuid(item.get("Id").asString());
					}
					else {
						gallery = (Gallery)galleries.get(0);
					}
					gallery.setTitle(item.get("Title").asString());
					if (item.get("Text") != null) {
						gallery.setText(item.get("Text").asString());
					}
					// Only the string "1" marks a gallery active, so "0" or "true" do not; a
					// missing Status throws and skips the gallery.
					gallery.setStatus(item.get("Status").asString().equals("1"));
					gallery.setModule(this.module);
					// Without PublishedAt, the Created value is used as publish time.
					if (item.get("PublishedAt") == null)
						gallery.setPublishedAt(AckApplication.parseTimestampMillis(item.get("Created")));
					else {
						gallery.setPublishedAt(AckApplication.parseTimestampMillis(item.get("PublishedAt")));
					}
					// PublishedUntil, Created and Changed are passed as raw JSON values, possibly
					// null, to AckApplication.parseTimestampMillis.
					gallery.setPublishedUntil(AckApplication.parseTimestampMillis(item.get("PublishedUntil")));
					gallery.setCreated(AckApplication.parseTimestampMillis(item.get("Created")));
					gallery.setChanged(AckApplication.parseTimestampMillis(item.get("Changed")));
					// Saved before the images so gallery.getId() is set for the delete and for the
					// image links.
					gallery.save();

					// Replace the stored images with the current list
					GalleryImage.deleteAll(GalleryImage.class, "gallery = ?", new String[] { String.valueOf(gallery.getId()) });

					// The old images are already deleted, so a gallery without Images ends up with
					// none.
					if (item.get("Images") != null) {
						for (int j = 0; j < item.get("Images").asArray().values().size(); j++) {
							// Each entry is an image uuid string; a new GalleryImage row is
							// created for every entry, so a repeated uuid gives repeated rows.
							String imageUuid = item.get("Images").asArray().get(j).asString();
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
		return this.service.getGalleries(this.module);
	}
}
