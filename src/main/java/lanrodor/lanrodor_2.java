/*
 * Declares a module, dependent on mod_switchstate, whose constructor registers GateItem as the
 * implementation for items named "Gate".
 */
package lanrodor;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

// MODULE METADATA:
@ModuleInfo(
    name = "lanrodor",
    
    description = "Enables support for gate furniture items that can have a persistent open/closed state.",
    author = "Sam Example",
    url = "http://modules.example/lanrodor/",
    version = "1.0.0",
    
    dependencies = { "mod_switchstate" })
// MODULE DECLARATION:
public final class lanrodor_2 extends Module {
    
    // Registration runs in the constructor, so it is in place as soon as the module is
    // instantiated.
    public lanrodor_2() {
        this.getAutoLoader()
            .itemImpl("Gate", GateItem.class)
            ;
    }
}
