import javax.swing.JPanel;

// Base for settlement module UI
public class SettlementUIBase extends JPanel
{
    /**
     * Default returns null, which means no input.
     */
    protected String[] getInput()
    { return null; }

    /**
     * Default does nothing.
     */
    protected void Clean()
    {  /*nothing to do*/ }
    
}
