package tortelix;

/**
 * One help topic, with its title and text as stored in help_topics.
 */
public class HelpTopic {
    public int id;
    public String title;
    public String text;
}
