/*
 * A help category that HelpTool.reload fills, with its topics in id order.
 */
package tortelix;

import java.util.ArrayList;
import java.util.List;

public class HelpCategory {
    public int id;
    public String name;
    public final List<HelpTopic> topics = new ArrayList<HelpTopic>();
}
