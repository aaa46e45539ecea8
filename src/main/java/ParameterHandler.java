/**
 * The local parameters of the settings window (SettingsFrame): owner.paramNames are names of
 * AppSettings fields, owner.paramValues their values as text, kept as "PARAMS" in the key/value
 * store ("a###b###"). Made once by the main window, it loads the stored values (the settings' own
 * values where none are stored) and applies them.
 */
class ParameterHandler {
    private MainFrame owner;

    ParameterHandler(MainFrame owner) {
        this.owner = owner;
        String[] stored = owner.logConnection.getCookie2("PARAMS").split("###");
        owner.paramValues = new String[owner.paramNames.length];
        for (int i = 0; i < owner.paramNames.length; i++) {
            try {
                owner.paramValues[i] = i < stored.length && stored[i].length() > 0 ? stored[i]
                        : "" + AppSettings.class.getField(owner.paramNames[i]).getInt(owner.settings);
                apply(i);
            } catch (Exception e) {
                System.out.println("PARAMS " + owner.paramNames[i] + ": " + e);
            }
        }
    }

    /**
     * Sets each named settings field to its value; a value that is no number throws.
     */
    public void apply() throws Exception {
        for (int i = 0; i < owner.paramNames.length; i++) {
            apply(i);
        }
    }

    private void apply(int i) throws Exception {
        AppSettings.class.getField(owner.paramNames[i]).setInt(owner.settings,
                Integer.parseInt(owner.paramValues[i].trim()));
    }
}
