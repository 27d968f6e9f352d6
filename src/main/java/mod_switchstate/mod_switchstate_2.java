/*
 * Declares a module that registers SwitchStateItem under the implementation name "SwitchState".
 * Such items step to their next state, wrapping to zero, each time they are used.
 */
package mod_switchstate;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

// MODULE METADATA:
@ModuleInfo(
    name = "mod_switchstate",
    
    description = "Enables support for furniture items that switch through a number of states when used.",
    author = "Module Author",
    url = "http://modules.example/mod_switchstate/",
    version = "1.0.0",
    
    dependencies = { })
// MODULE DECLARATION:
public final class mod_switchstate_2 extends Module {
    
    public mod_switchstate_2() {
        this.getAutoLoader()
            .itemImpl("SwitchState", SwitchStateItem.class)
            ;
    }
}
