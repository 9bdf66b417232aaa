/*
 * Serves cached app content from local database tables and refreshes it from S3. Each get method
 * queries a local table. Each load method checks whether its update key is due and a network is
 * available. If so, it runs a background chain of download, optional process, and store steps;
 * otherwise it runs a single cache step. In both cases the caller's continuation gets the result
 * on the UI thread. The step objects receive this service, and every S3 key combines the
 * configured version uuid with the module id.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ResponseHeaderOverrides;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.model.Contact;
import de.brivaren.ack.model.ContactPremiumSection;
import de.brivaren.ack.model.FacebookPost;
import de.brivaren.ack.model.Gallery;
import de.brivaren.ack.model.News;
import de.brivaren.ack.model.Page;
import de.brivaren.ack.model.Section;
import de.brivaren.ack.model.TwitterStatus;

import java.util.Date;
import java.util.List;

public class ContentService {

    /**
     * The S3 client, bucket and cache-suppressing headers are package-visible and set once in the
     * constructor; the step objects, which receive this service, can reach them.
     */
    AmazonS3 s3Client;
    String bucket;
    ResponseHeaderOverrides responseHeaders;

    String logTag = this.getClass().getSimpleName();

    private Context context;

    public ContentService(Context context){
        this.context = context;

        s3Client = AckApplication.createS3Client();
        // The application name doubles as the S3 bucket name.
        bucket = AckApplication.getAppName();

        // override cache control, so S3 won't cache the files.
        responseHeaders = new ResponseHeaderOverrides();
        responseHeaders.setCacheControl("No-cache");
    }

    /*
     * Section
     */
    public Section getSection(String module, String uuid){

        List sections = Section.find(Section.class, "module = ? AND uuid = ?", new String[]{module, uuid}, "", "", "");
        // First matching row, or null when the module has no section with that uuid.
        return sections.size() > 0 ? (Section)sections.get(0) : null;
    }

    public List<News> getNews(String module){

        // Published news only, newest first. Status must be "1" and published_at must not lie in
        // the future. published_until is either 0, meaning no end, or not yet passed. Both bounds
        // use the current time in epoch milliseconds.
        return News.findWithQuery(News.class,
                "Select * from News where module = ? AND status = ? AND published_at <= ? AND (published_until == 0 OR published_until >= ?) Order By published_at DESC",
                module,
                "1",
                String.valueOf(new Date().getTime()),
                String.valueOf(new Date().getTime())
        );
    }

    public void loadNews(final String module, Continuation function){

        // Refreshes only when the update key "news"+module is due and a network is available.
        // Otherwise the cached rows are loaded, so an offline caller still gets a result through
        // the same continuation.
        if(AckApplication.isUpdateDue("news" + module) && AckApplication.getInstance().isNetworkAvailable(context)) {

            // With version uuid v and module 7, the key is Versions/v/ModuleNews/7.
            String key = String.format("Versions/%s/ModuleNews/%s", AppConfig.getInstance().getVersion(), module);
            Log.d(logTag, key);

            // Steps are chained in the order download, process, store. The caller's function is
            // chained last on the UI thread, while the steps run in the background.
            Task.call(new NewsDownloadStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new NewsProcessStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new NewsStoreStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }else{
            Task.call(new NewsCacheStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }

    public void loadSection(final String module, final String uuid, Continuation function){

        // The update key includes both ids, so a single section's refresh is tracked apart from
        // the "sections"+module key that loadSections checks.
        if(AckApplication.isUpdateDue("sectionSingle"+module+","+uuid) && AckApplication.getInstance().isNetworkAvailable(context)) {
            // For module 7 and uuid abc this gives Versions/v/ModuleSection/7,abc; loadSections
            // uses the same prefix without the uuid.
            String key = String.format("Versions/%s/ModuleSection/%s,%s", AppConfig.getInstance().getVersion(), module, uuid);

            // Single sections have no process step: the downloaded result goes straight to the
            // store step.
            Task.call(new SectionDownloadStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new SectionStoreStep(this, module, uuid), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }else{
            Task.call(new SectionCacheStep(this, module, uuid), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }


    /*
     * Gallery
     */
    public List<Gallery> getGalleries(String module){

        // Same filter and order as getNews: status "1", already published, and no end date or an
        // end date not yet reached.
        return Gallery.findWithQuery(Gallery.class,
                "Select * from Gallery where module = ? AND status = ? AND published_at <= ? AND (published_until == 0 OR published_until >= ?) Order By published_at DESC",
                module,
                "1",
                String.valueOf(new Date().getTime()),
                String.valueOf(new Date().getTime())
        );
    }


    public void loadGallery(final String module, Continuation function){

        if (AckApplication.isUpdateDue("gallery"+module) && AckApplication.getInstance().isNetworkAvailable(context)) {
            String key = String.format("Versions/%s/ModuleGallery/%s", AppConfig.getInstance().getVersion(), module);

            Task.call(new GalleryDownloadStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new GalleryProcessStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new GalleryStoreStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }else{
            Task.call(new GalleryCacheStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }


    /*
     * Sections
     */
    public List<Section> getSections(String module, String parent){
        // Only sections with status "1" under the given parent, ordered by their sort column
        // ascending.
        return Section.find(Section.class, "module = ? AND parent = ? AND status = ?", new String[]{module, parent, "1"}, "", "sort ASC", "");
    }


    public void loadSections(final String module, final String parent, Continuation function){
        // The update key depends only on the module, so a refresh for one parent also counts for
        // the others.
        if (AckApplication.isUpdateDue("sections" + module) && AckApplication.getInstance().isNetworkAvailable(context)) {
            String key = String.format("Versions/%s/ModuleSection/%s", AppConfig.getInstance().getVersion(), module);

            Log.d(logTag, key);
            // The download step gets module, parent and key, while the store step takes parent
            // before module, the reverse order.
            Task.call(new SectionsDownloadStep(this, module, parent, key), Task.BACKGROUND_EXECUTOR).continueWith(new SectionsStoreStep(this, parent, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);

        } else {

            Task.call(new SectionsCacheStep(this, module, parent), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }


    /*
     * Page
     */
    public Page getPage(String module){
        List pages = Page.find(Page.class, "module = ?", new String[]{module}, "", "", "");
        // First cached page for the module, or null if none is stored.
        return pages.size() == 0 ? null : (Page)pages.get(0);
    }


    public void loadPage(final String module, Continuation function){
        if (AckApplication.isUpdateDue("page" + module) && AckApplication.getInstance().isNetworkAvailable(context)) {
            String key = String.format("Versions/%s/ModulePage/%s", AppConfig.getInstance().getVersion(), module);

            Task.call(new PageDownloadStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new PageStoreStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }else{
            Task.call(new PageCacheStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }

    /*
     * Contact Sections
     */
    public List<ContactPremiumSection> getContactPremiumSections(String module, String parent){
        // Unlike getSections, no status filter is applied here.
        return ContactPremiumSection.find(ContactPremiumSection.class, "module = ? AND parent = ?", new String[]{module, parent}, "", "sort ASC", "");
    }
    public void loadContactPremiumSections(final String module, final String parent, Continuation function){
        // Checks the same update key as loadSections, "sections"+module, while the S3 key points
        // at ModuleContactPremium.
        if (AckApplication.isUpdateDue("sections" + module) && AckApplication.getInstance().isNetworkAvailable(context)) {
            String key = String.format("Versions/%s/ModuleContactPremium/%s", AppConfig.getInstance().getVersion(), module);

            // The download step gets parent and key but not the module; the store step gets
            // parent, then module.
            Task.call(new ContactPremiumDownloadStep(this, parent, key), Task.BACKGROUND_EXECUTOR).continueWith(new ContactPremiumStoreStep(this, parent, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);

        } else {

            Task.call(new ContactPremiumCacheStep(this, module, parent), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }


    /*
     * Contact
     */
    public Contact getContact(String module){
        List contacts = Contact.find(Contact.class, "module = ?", new String[]{module}, "", "", "");
        // First cached contact for the module, or null.
        return contacts.size() > 0 ? (Contact)contacts.get(0) : null;
    }


    public void loadContact(final String module, Continuation function){
        if (AckApplication.isUpdateDue("contact" + module) && AckApplication.getInstance().isNetworkAvailable(context)) {
            String key = String.format("Versions/%s/ModuleContact/%s", AppConfig.getInstance().getVersion(), module);

            Task.call(new ContactDownloadStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new ContactStoreStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }else{
            Task.call(new ContactCacheStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }


    /*
     * Facebook
     */
    public List<FacebookPost> getFacebookPosts(String module){
        // Every cached post of the module, with no status filter and no order clause.
        return FacebookPost.find(FacebookPost.class, "module = ?", new String[]{module}, "", "", "");
    }


    public void loadFacebook(final String module, Continuation function){
        if (AckApplication.isUpdateDue("facebook" + module) && AckApplication.getInstance().isNetworkAvailable(context)) {
            String key = String.format("Versions/%s/ModuleFacebook/%s", AppConfig.getInstance().getVersion(), module);

            // The process step receives a fresh one-element String array rather than the S3 key.
            Task.call(new FacebookDownloadStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new FacebookProcessStep(this, new String[1]), Task.BACKGROUND_EXECUTOR).continueWith(new FacebookStoreStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }else{
            Task.call(new FacebookCacheStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }


    /*
     * Twitter
     */
    public List<TwitterStatus> getTwitterStatuses(String module){
        return TwitterStatus.find(TwitterStatus.class, "module = ?", new String[]{module}, "", "", "");
    }

    public void loadTwitter(final String module, Continuation function){
        if (AckApplication.isUpdateDue("twitter" + module) && AckApplication.getInstance().isNetworkAvailable(context)) {
            String key = String.format("Versions/%s/ModuleTwitter/%s", AppConfig.getInstance().getVersion(), module);

            // The Twitter process step is built with the service only, without the key.
            Task.call(new TwitterDownloadStep(this, key), Task.BACKGROUND_EXECUTOR).continueWith(new TwitterProcessStep(this), Task.BACKGROUND_EXECUTOR).continueWith(new TwitterStoreStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }else{
            Task.call(new TwitterCacheStep(this, module), Task.BACKGROUND_EXECUTOR).continueWith(function, Task.UI_THREAD_EXECUTOR);
        }
    }
}
