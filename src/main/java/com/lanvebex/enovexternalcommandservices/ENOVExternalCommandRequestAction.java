package com.lanvebex.enovexternalcommandservices;

/**
 * An action offered by the driver.
 */
public class ENOVExternalCommandRequestAction
{

    /**
     * @param displayName the name shown for the action.
     * @param actionID the ID that invokes the action.
     */
    public ENOVExternalCommandRequestAction(String displayName, int actionID)
    {
        this.displayName = displayName;
        this.actionID = actionID;
    }

    /**
     * @return the name shown for the action.
     */
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * @return the ID that invokes the action.
     */
    public int getActionID()
    {
        return actionID;
    }

    // the name shown for the action
    private final String displayName;

    // the ID that invokes the action
    private final int actionID;
}
