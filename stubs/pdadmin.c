/*
 * A stand-in for the policy server and its native admin library, which can't be had here:
 * one in-memory store per process. See pdadmin.h.
 */
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include "pdadmin.h"

typedef struct {
    int kind;                               /* 0 for a free record */
    char field[PD_FIELDS][PD_TEXT];
    struct {
        int used, list;
        char key[PD_TEXT], value[PD_TEXT];
    } value[PD_VALUES];
} pd_record;

static pd_record store[PD_RECORDS];
static int logins;
static char message[2 * PD_TEXT];
static const char *kinds[] = { "", "ACL", "POP", "SSO web resource", "protected object" };

static int fail(const char *format, ...)
{
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof message, format, args);
    va_end(args);
    return PD_FAILED;
}

static int known(int context)
{
    if (context >= 1 && context <= logins)
        return 1;
    fail("unknown context %d", context);
    return 0;
}

static int fits(const char *text)
{
    if (strlen(text) < PD_TEXT)
        return 1;
    fail("%.20s... is longer than %d characters", text, PD_TEXT - 1);
    return 0;
}

static pd_record *find(int kind, const char *name)
{
    for (int i = 0; i < PD_RECORDS; i++)
        if (store[i].kind == kind && strcmp(store[i].field[PD_NAME], name) == 0)
            return &store[i];
    return NULL;
}

/* the named record of a known context, or NULL with the message set */
static pd_record *record(int context, int kind, const char *name)
{
    if (!known(context))
        return NULL;
    pd_record *r = find(kind, name);
    if (!r)
        fail("%s %s not found", kinds[kind], name);
    return r;
}

static pd_record *at(int handle)
{
    return handle >= 1 && handle <= PD_RECORDS && store[handle - 1].kind ? &store[handle - 1] : NULL;
}

const char *pd_message(void)
{
    return message;
}

int pd_login(const char *user, const char *password, int *context)
{
    if (!*user || !*password)
        return fail("a user id and a password are required");
    *context = ++logins;
    return PD_OK;
}

int pd_create(int context, int kind, const char *name, const char *description)
{
    if (!known(context) || !fits(name) || !fits(description))
        return PD_FAILED;
    if (find(kind, name))
        return fail("%s %s already exists", kinds[kind], name);
    pd_record *r = find(0, "");             /* a free record */
    if (!r)
        return fail("the store is full");
    r->kind = kind;
    strcpy(r->field[PD_NAME], name);
    strcpy(r->field[PD_DESCRIPTION], description);
    if (kind == PD_POP)
        strcpy(r->field[PD_QOP], "none");
    return PD_OK;
}

int pd_lookup(int context, int kind, const char *name, int *handle)
{
    pd_record *r = record(context, kind, name);
    if (!r)
        return PD_FAILED;
    *handle = r - store + 1;
    return PD_OK;
}

int pd_delete(int context, int kind, const char *name)
{
    pd_record *r = record(context, kind, name);
    if (!r)
        return PD_FAILED;
    memset(r, 0, sizeof *r);
    return PD_OK;
}

int pd_list(int context, int kind, int field, const char *match, const char **names, int *count)
{
    if (!known(context))
        return PD_FAILED;
    *count = 0;
    for (int i = 0; i < PD_RECORDS; i++)
        if (store[i].kind == kind && (field < 0 || strcmp(store[i].field[field], match) == 0))
            names[(*count)++] = store[i].field[PD_NAME];
    return PD_OK;
}

int pd_set_field(int context, int kind, const char *name, int field, const char *value)
{
    pd_record *r = record(context, kind, name);
    if (!r || !fits(value))
        return PD_FAILED;
    strcpy(r->field[field], value);
    return PD_OK;
}

int pd_add_value(int context, int kind, const char *name, int list, const char *key,
                 const char *value)
{
    pd_record *r = record(context, kind, name);
    if (!r || !fits(key) || !fits(value))
        return PD_FAILED;
    if (list != PD_ATTRS)
        pd_remove_value(context, kind, name, list, key, NULL);
    for (int i = 0; i < PD_VALUES; i++)
        if (!r->value[i].used) {
            r->value[i].used = 1;
            r->value[i].list = list;
            strcpy(r->value[i].key, key);
            strcpy(r->value[i].value, value);
            return PD_OK;
        }
    return fail("%s %s holds too many values", kinds[kind], name);
}

int pd_remove_value(int context, int kind, const char *name, int list, const char *key,
                    const char *value)
{
    pd_record *r = record(context, kind, name);
    int removed = 0;
    if (!r)
        return PD_FAILED;
    for (int i = 0; i < PD_VALUES; i++)
        if (r->value[i].used && r->value[i].list == list && strcmp(r->value[i].key, key) == 0
            && (!value || strcmp(r->value[i].value, value) == 0)) {
            r->value[i].used = 0;
            removed++;
        }
    if (removed)
        return PD_OK;
    fail("%s %s holds no %s %s", kinds[kind], name, list == PD_ATTRS ? "attribute" : "entry",
         value ? value : key);
    return list == PD_ATTRS ? PD_FAILED : PD_ENTRY_REFUSED;
}

int pd_attach(int context, int kind, const char *name, const char *object)
{
    int field = kind == PD_ACL ? PD_ATTACHED_ACL : PD_ATTACHED_POP;
    if (name ? !record(context, kind, name) : !known(context))
        return PD_FAILED;
    pd_record *o = find(PD_OBJECT, object);
    if (!name) {
        if (!o || !*o->field[field])
            return fail("protected object %s has no %s", object, kinds[kind]);
        o->field[field][0] = 0;
        return PD_OK;
    }
    if (!o && pd_create(context, PD_OBJECT, object, "") == PD_OK)
        o = find(PD_OBJECT, object);
    if (!o)
        return PD_FAILED;
    strcpy(o->field[field], name);
    return PD_OK;
}

const char *pd_field(int handle, int field)
{
    pd_record *r = at(handle);
    return r ? r->field[field] : NULL;
}

/* the keys of a list, each once */
int pd_keys(int handle, int list, const char **keys)
{
    pd_record *r = at(handle);
    int count = 0;
    for (int i = 0; r && i < PD_VALUES; i++) {
        if (!r->value[i].used || r->value[i].list != list)
            continue;
        int j = 0;
        while (j < count && strcmp(keys[j], r->value[i].key) != 0)
            j++;
        if (j == count)
            keys[count++] = r->value[i].key;
    }
    return count;
}

int pd_values(int handle, int list, const char *key, const char **values)
{
    pd_record *r = at(handle);
    int count = 0;
    for (int i = 0; r && i < PD_VALUES; i++)
        if (r->value[i].used && r->value[i].list == list && strcmp(r->value[i].key, key) == 0)
            values[count++] = r->value[i].value;
    return count;
}
