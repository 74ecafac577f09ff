package com.lanvebex.enovexternalcommandservices;

import com.lanvebex.catjsystem.CATSession;

/**
 * The driver of the external commands, named in the externalcommandaction resources.
 */
public interface ENOVExternalCommandRequestHandler
{

    /**
     * List the actions available for the UIDs.
     * @param language the language of the display names.
     * @param uuidList the queried UIDs.
     * @param session the current session.
     * @return the actions, in the order they are offered.
     */
    ENOVExternalCommandRequestAction[] getListOfActions(String language, String uuidList[], CATSession session);

    /**
     * Perform an action on the UIDs.
     * @param uuidList the UIDs, in document order.
     * @param actionID the action to perform.
     * @param session the current session.
     */
    void performAction(String uuidList[], int actionID, CATSession session);
}
