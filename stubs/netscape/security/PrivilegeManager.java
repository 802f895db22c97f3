package netscape.security;

/**
 * Stand-in for the browser's privilege manager: outside a browser there is no sandbox to open,
 * so every privilege is granted.
 */
public class PrivilegeManager
{
    public static void enablePrivilege(String privilege) {}
}
