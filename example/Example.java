/*
 * Drives the admin library end to end as a client would, logging in with the administrator user
 * and password given as the two command-line arguments. It creates an ACL with a user entry, a
 * group entry and an attribute, a POP with audit flags, a weekday time window and one attached
 * object, and an SSO web resource, then prints the server's lists and reads each setting back. Any
 * PDException or PDMsgException prints the server's message and exits with status 1.
 */
import com.syrerio.pdlib.admin.*;

/**
 * Uses the library as a caller would. Run after mvn -B test:
 * java -Djava.library.path=target -cp target/classes example/Example.java USER PASSWORD
 */
public class Example {

    public static void main(String[] args) {
        try {
            // Every later call takes this context, so it must be created first.
            PDContext context = new PDContext(args[0], args[1]);

            PDAcl acl = PDAcl.create(context, "example-acl", "ACL of the example");
            acl.setUserEntry("alice", "Trx");
            acl.setGroupEntry("staff", "T");
            acl.setAttrValue("owner", "alice");

            Pop pop = Pop.create(context, "example-pop");
            // Audit levels are bit flags, so they are combined with OR.
            pop.setAuditLevel(Pop.IVADMIN_AUDIT_DENY | Pop.IVADMIN_AUDIT_ERROR);
            pop.setTOD(Pop.IVADMIN_WEEKDAY, 8 * Pop.IVADMIN_OCLOCK, 18 * Pop.IVADMIN_OCLOCK, false);
            pop.attach("/WebSEAL/host/index.html");

            SSOWeb web = SSOWeb.create(context, "example-sso", "SSO web resource of the example");

            System.out.println("ACLs: " + String.join(", ", PDAcl.list(context)));
            System.out.println("POPs: " + String.join(", ", Pop.list(context)));
            System.out.println("SSO web resources: " + String.join(", ", SSOWeb.list(context)));
            for (PDAclEntry entry : acl.getEntries())
                System.out.println("entry: " + entry.getType() + " " + entry.getEntryId() + " " + entry.getActions());
            System.out.println("ACL attribute owner: " + String.join(", ", acl.getAttrValues("owner")));
            System.out.println("POP audit level: " + pop.getAuditLevel() + ", time of day: days "
                + pop.getTODDays() + " from " + pop.getTODStartMinutes() + " to " + pop.getTODEndMinutes()
                + (pop.getTOD_UTC() ? " UTC" : " local"));
            System.out.println("POP attached to: " + String.join(", ", pop.find()));
            System.out.println("SSO web resource description: " + web.getDescription());
        }
        catch (PDException | PDMsgException e) {
            // Both exception types carry the policy server's message.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
