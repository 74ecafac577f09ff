package externalaction;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovexternalcommandservices.ENOVExternalCommandRequestAction;
import com.lanvebex.enovexternalcommandservices.ENOVExternalCommandRequestHandler;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for the deployment's driver: offers the actions of its bundle externalaction/actions
 * (id=display name) and prints the actions it performs.
 */
public class ExternalActionDriver implements ENOVExternalCommandRequestHandler
{

    @Override
    public ENOVExternalCommandRequestAction[] getListOfActions(String language, String uuidList[], CATSession session)
    {
        ResourceBundle bundle = ResourceBundle.getBundle("externalaction.actions", Locale.forLanguageTag(language),
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        return bundle.keySet().stream().map(Integer::valueOf).sorted()
            .map(id -> new ENOVExternalCommandRequestAction(bundle.getString(id.toString()), id))
            .toArray(ENOVExternalCommandRequestAction[]::new);
    }

    @Override
    public void performAction(String uuidList[], int actionID, CATSession session)
    {
        System.out.println("ExternalActionDriver : perform action " + actionID + " on " + String.join(" ", uuidList));
    }
}
