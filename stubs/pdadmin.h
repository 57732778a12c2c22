/*
 * A stand-in for the policy server and its native admin library, which can't be had here.
 * It keeps one in-memory store per process: no user registry, no persistence. A real
 * installation builds src/main/c/pdlib.c against the server's own library instead.
 *
 * Every object (ACL, POP, SSO web resource, protected object) is one record: a kind, a name,
 * some text fields and a list of keyed values. A handle is the record's small int number.
 * Calls that change the store take a context handle and the object's name, and return a
 * status; pd_message() then gives the reason of a failure. Reads take the record's handle.
 */
#ifndef PDADMIN_H
#define PDADMIN_H

#define PD_TEXT 128       /* longest name or value, with its terminating zero */
#define PD_RECORDS 256
#define PD_VALUES 64

/* statuses */
enum { PD_OK, PD_FAILED, PD_ENTRY_REFUSED };

/* kinds of record */
enum { PD_ACL = 1, PD_POP, PD_SSO, PD_OBJECT };

/* fields of a record; a protected object keeps the names of its ACL and its POP */
enum { PD_NAME, PD_DESCRIPTION, PD_QOP, PD_AUDIT, PD_TOD_DAYS, PD_TOD_START, PD_TOD_END,
       PD_TOD_UTC, PD_WARN, PD_ATTACHED_ACL, PD_ATTACHED_POP, PD_FIELDS };

/* lists of keyed values: attributes, and ACL entries by their type */
enum { PD_ATTRS, PD_USERS, PD_GROUPS, PD_ANYOTHER, PD_UNAUTH };

const char *pd_message(void);
int pd_login(const char *user, const char *password, int *context);

int pd_create(int context, int kind, const char *name, const char *description);
int pd_lookup(int context, int kind, const char *name, int *handle);
int pd_delete(int context, int kind, const char *name);
/* names of the records of a kind; with field >= 0, only those whose field equals match */
int pd_list(int context, int kind, int field, const char *match, const char **names, int *count);
int pd_set_field(int context, int kind, const char *name, int field, const char *value);
/* an attribute gains a value; an entry, which has one value, is replaced */
int pd_add_value(int context, int kind, const char *name, int list, const char *key,
                 const char *value);
/* with value NULL, the key goes with all of its values */
int pd_remove_value(int context, int kind, const char *name, int list, const char *key,
                    const char *value);
/* gives the object the record as its ACL or POP, or with name NULL takes it off */
int pd_attach(int context, int kind, const char *name, const char *object);

/* reads by handle: NULL or 0 for a handle that stands for no record */
const char *pd_field(int handle, int field);
int pd_keys(int handle, int list, const char **keys);
int pd_values(int handle, int list, const char *key, const char **values);

#endif
