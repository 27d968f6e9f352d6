/*
 * Keeps an in-memory copy of the help tables and answers lookups from it. reload runs two queries,
 * categories first so that topics can be attached to them, and builds four fresh collections. It
 * then publishes them by replacing the fields. The getters only read whichever collections are
 * current, so until reload first runs they return the empty ones the fields start with.
 */
package tortelix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;

/**
 * Holds the help tool's categories and topics, as loaded from the help_categories and help_topics
 * tables.
 */
public final class HelpTool {
    private static final HelpTool instance = new HelpTool();
    
    /**
     * Volatile so that other threads see each collection that reload assigns; this class never
     * changes a collection once it is assigned.
     */
    private volatile Map<Integer, HelpCategory> categories = new LinkedHashMap<Integer, HelpCategory>();
    private volatile Map<Integer, HelpTopic> topics = new LinkedHashMap<Integer, HelpTopic>();
    private volatile List<HelpTopic> importantTopics = new ArrayList<HelpTopic>();
    private volatile List<HelpTopic> knownIssues = new ArrayList<HelpTopic>();
    
    public static HelpTool getInstance() {
        return instance;
    }
    
    /**
     * Synchronized so two reloads do not interleave; everything is built into local collections,
     * so readers keep the old ones until the assignments at the end.
     */
    public synchronized void reload() {
        final Map<Integer, HelpCategory> newCategories = new LinkedHashMap<Integer, HelpCategory>();
        final Map<Integer, HelpTopic> newTopics = new LinkedHashMap<Integer, HelpTopic>();
        final List<HelpTopic> newImportantTopics = new ArrayList<HelpTopic>();
        final List<HelpTopic> newKnownIssues = new ArrayList<HelpTopic>();
        
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT id,name FROM help_categories ORDER BY id");
        while (result.row()) {
            final HelpCategory category = new HelpCategory();
            category.id = result.getInt("id");
            category.name = result.getString("name");
            newCategories.put(category.id, category);
        }
        result.release();
        
        result = ObraRix.getInstance().getDb().query("SELECT id,category_id,title,text,important,known_issue FROM help_topics ORDER BY id");
        while (result.row()) {
            final HelpTopic topic = new HelpTopic();
            topic.id = result.getInt("id");
            topic.title = result.getString("title");
            topic.text = result.getString("text");
            newTopics.put(topic.id, topic);
            // A topic whose category_id matches no loaded category is still kept in the topics map
            // and the flag lists, just in no category's list.
            final HelpCategory category = newCategories.get(result.getInt("category_id"));
            if (category != null)
                category.topics.add(topic);
            if (result.getBoolean("important"))
                newImportantTopics.add(topic);
            if (result.getBoolean("known_issue"))
                newKnownIssues.add(topic);
        }
        result.release();
        
        // The four fields are assigned one after another, so a reader between these writes can see
        // the new categories next to the old topics.
        categories = newCategories;
        topics = newTopics;
        importantTopics = newImportantTopics;
        knownIssues = newKnownIssues;
    }
    
    public Collection<HelpCategory> getAllCategories() {
        return categories.values();
    }
    
    public HelpCategory getCategory(int id) {
        return categories.get(id);
    }
    
    public HelpTopic getTopic(int id) {
        return topics.get(id);
    }
    
    public Collection<HelpTopic> getAllTopics() {
        return topics.values();
    }
    
    /**
     * Returns the held list itself, in topic id order, not a copy.
     */
    public List<HelpTopic> getImportantTopics() {
        return importantTopics;
    }
    
    public List<HelpTopic> getKnownIssues() {
        return knownIssues;
    }
}
