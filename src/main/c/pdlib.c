/*
 * The JNI glue of PDContext, PDAcl, Pop and SSOWeb: one function per native method, each over
 * a call of the policy server's admin library (pdadmin.h). Changes pass the context handle and
 * the object's name; getters pass the object's handle. A failed call throws PDException with
 * the server's message, or PDMsgException where an ACL entry is refused.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "com_syrerio_pdlib_admin_PDContext.h"
#include "com_syrerio_pdlib_admin_PDAcl.h"
#include "com_syrerio_pdlib_admin_Pop.h"
#include "com_syrerio_pdlib_admin_SSOWeb.h"
#include "pdadmin.h"

/* longer than any field of the server, so that a string cut to it is still refused */
#define BUF (4 * PD_TEXT)

/* copies a Java string into buf, cut to BUF; null gives an empty string */
static const char *in(JNIEnv *env, jstring s, char *buf)
{
    buf[0] = 0;
    if (s) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        strncat(buf, c, BUF - 1);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return buf;
}

static jstring out(JNIEnv *env, const char *s)
{
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

static jobjectArray out_all(JNIEnv *env, const char **s, int count)
{
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray a = (*env)->NewObjectArray(env, count, string, NULL);
    for (int i = 0; i < count; i++) {
        jstring e = out(env, s[i]);
        (*env)->SetObjectArrayElement(env, a, i, e);
        (*env)->DeleteLocalRef(env, e);
    }
    return a;
}

/* throws for a failed status; true when the call succeeded */
static int ok(JNIEnv *env, int status)
{
    if (status == PD_OK)
        return 1;
    (*env)->ThrowNew(env, (*env)->FindClass(env, status == PD_ENTRY_REFUSED
                         ? "com/syrerio/pdlib/admin/PDMsgException"
                         : "com/syrerio/pdlib/admin/PDException"), pd_message());
    return 0;
}

static void create(JNIEnv *env, int kind, jint context, jstring name, jstring description)
{
    char n[BUF], d[BUF];
    ok(env, pd_create(context, kind, in(env, name, n), in(env, description, d)));
}

static jobjectArray list(JNIEnv *env, int kind, jint context, int field, const char *match)
{
    const char *names[PD_RECORDS];
    int count;
    if (!ok(env, pd_list(context, kind, field, match, names, &count)))
        return NULL;
    return out_all(env, names, count);
}

static jint get(JNIEnv *env, int kind, jint context, jstring name)
{
    char n[BUF];
    int handle = 0;
    ok(env, pd_lookup(context, kind, in(env, name, n), &handle));
    return handle;
}

static void delete(JNIEnv *env, int kind, jint context, jstring name)
{
    char n[BUF];
    ok(env, pd_delete(context, kind, in(env, name, n)));
}

/* a null name takes the object's ACL or POP off it */
static void attach(JNIEnv *env, int kind, jint context, jstring name, jstring object)
{
    char n[BUF], o[BUF];
    ok(env, pd_attach(context, kind, name ? in(env, name, n) : NULL, in(env, object, o)));
}

static void set_field(JNIEnv *env, int kind, jint context, jstring name, int field, jstring value)
{
    char n[BUF], v[BUF];
    ok(env, pd_set_field(context, kind, in(env, name, n), field, in(env, value, v)));
}

static int set_number(JNIEnv *env, jint context, jstring name, int field, int value)
{
    char n[BUF], v[16];
    snprintf(v, sizeof v, "%d", value);
    return ok(env, pd_set_field(context, PD_POP, in(env, name, n), field, v));
}

static jstring field(JNIEnv *env, jint handle, int field)
{
    return out(env, pd_field(handle, field));
}

static jint number(jint handle, int field)
{
    const char *s = pd_field(handle, field);
    return s ? atoi(s) : 0;
}

static void set_value(JNIEnv *env, int kind, jint context, jstring name, int list, jstring key,
                      jstring value)
{
    char n[BUF], k[BUF], v[BUF];
    ok(env, pd_add_value(context, kind, in(env, name, n), list, in(env, key, k), in(env, value, v)));
}

/* a null value removes the key with all of its values */
static void remove_value(JNIEnv *env, int kind, jint context, jstring name, int list, jstring key,
                         jstring value)
{
    char n[BUF], k[BUF], v[BUF];
    ok(env, pd_remove_value(context, kind, in(env, name, n), list, in(env, key, k),
                            value ? in(env, value, v) : NULL));
}

static jobjectArray keys(JNIEnv *env, jint handle, int list)
{
    const char *k[PD_VALUES];
    return out_all(env, k, pd_keys(handle, list, k));
}

static jobjectArray values(JNIEnv *env, jint handle, int list, jstring key)
{
    char b[BUF];
    const char *v[PD_VALUES];
    return out_all(env, v, pd_values(handle, list, in(env, key, b), v));
}

/* the value of an entry, or null */
static jstring entry(JNIEnv *env, jint handle, int list, jstring key)
{
    char b[BUF];
    const char *v[PD_VALUES];
    return pd_values(handle, list, in(env, key, b), v) ? out(env, v[0]) : NULL;
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_PDContext_login
  (JNIEnv *env, jclass c, jstring user, jstring password)
{
    char u[BUF], p[BUF];
    int context = 0;
    ok(env, pd_login(in(env, user, u), in(env, password, p), &context));
    return context;
}

/* PDAcl */

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_create
  (JNIEnv *env, jclass c, jint context, jstring acl)
{
    create(env, PD_ACL, context, acl, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_PDAcl_list
  (JNIEnv *env, jclass c, jint context)
{
    return list(env, PD_ACL, context, -1, NULL);
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_PDAcl_get
  (JNIEnv *env, jclass c, jint context, jstring acl)
{
    return get(env, PD_ACL, context, acl);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_attach
  (JNIEnv *env, jobject self, jint context, jstring object, jstring acl)
{
    attach(env, PD_ACL, context, acl, object);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_delete
  (JNIEnv *env, jclass c, jint context, jstring acl)
{
    delete(env, PD_ACL, context, acl);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_setDescription
  (JNIEnv *env, jclass c, jint context, jstring acl, jstring description)
{
    set_field(env, PD_ACL, context, acl, PD_DESCRIPTION, description);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_removeUserEntry
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring user)
{
    remove_value(env, PD_ACL, context, acl, PD_USERS, user, NULL);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_removeGroupEntry
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring group)
{
    remove_value(env, PD_ACL, context, acl, PD_GROUPS, group, NULL);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_removeAnyOtherEntry
  (JNIEnv *env, jobject self, jint context, jstring acl)
{
    remove_value(env, PD_ACL, context, acl, PD_ANYOTHER, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_removeUnauthEntry
  (JNIEnv *env, jobject self, jint context, jstring acl)
{
    remove_value(env, PD_ACL, context, acl, PD_UNAUTH, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_setUserEntry
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring user, jstring actions)
{
    set_value(env, PD_ACL, context, acl, PD_USERS, user, actions);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_setGroupEntry
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring group, jstring actions)
{
    set_value(env, PD_ACL, context, acl, PD_GROUPS, group, actions);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_setAnyOtherEntry
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring actions)
{
    set_value(env, PD_ACL, context, acl, PD_ANYOTHER, NULL, actions);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_setUnAuthEntry
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring actions)
{
    set_value(env, PD_ACL, context, acl, PD_UNAUTH, NULL, actions);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getNativeId
  (JNIEnv *env, jobject self, jint handle)
{
    return field(env, handle, PD_NAME);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getDescription
  (JNIEnv *env, jobject self, jint handle)
{
    return field(env, handle, PD_DESCRIPTION);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getUserEntries
  (JNIEnv *env, jobject self, jint handle)
{
    return keys(env, handle, PD_USERS);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getGroupEntries
  (JNIEnv *env, jobject self, jint handle)
{
    return keys(env, handle, PD_GROUPS);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getUserActions
  (JNIEnv *env, jobject self, jint handle, jstring user)
{
    return entry(env, handle, PD_USERS, user);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getGroupActions
  (JNIEnv *env, jobject self, jint handle, jstring group)
{
    return entry(env, handle, PD_GROUPS, group);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getAnyOtherActions
  (JNIEnv *env, jobject self, jint handle)
{
    return entry(env, handle, PD_ANYOTHER, NULL);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getUnAuthActions
  (JNIEnv *env, jobject self, jint handle)
{
    return entry(env, handle, PD_UNAUTH, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getAttrs
  (JNIEnv *env, jobject self, jint handle)
{
    return keys(env, handle, PD_ATTRS);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_PDAcl_getAttrValues
  (JNIEnv *env, jobject self, jint handle, jstring key)
{
    return values(env, handle, PD_ATTRS, key);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_setAttr
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring key, jstring value)
{
    set_value(env, PD_ACL, context, acl, PD_ATTRS, key, value);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_deleteAttr
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring key)
{
    remove_value(env, PD_ACL, context, acl, PD_ATTRS, key, NULL);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_PDAcl_deleteAttrValue
  (JNIEnv *env, jobject self, jint context, jstring acl, jstring key, jstring value)
{
    remove_value(env, PD_ACL, context, acl, PD_ATTRS, key, value);
}

/* Pop */

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_create
  (JNIEnv *env, jclass c, jint context, jstring pop)
{
    create(env, PD_POP, context, pop, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_Pop_list
  (JNIEnv *env, jclass c, jint context)
{
    return list(env, PD_POP, context, -1, NULL);
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_Pop_get
  (JNIEnv *env, jobject self, jint context, jstring pop)
{
    return get(env, PD_POP, context, pop);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_delete
  (JNIEnv *env, jobject self, jint context, jstring pop)
{
    delete(env, PD_POP, context, pop);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_Pop_getNativeId
  (JNIEnv *env, jclass c, jint handle)
{
    return field(env, handle, PD_NAME);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_attach
  (JNIEnv *env, jobject self, jint context, jstring pop, jstring object)
{
    attach(env, PD_POP, context, pop, object);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_detach
  (JNIEnv *env, jobject self, jint context, jstring object)
{
    attach(env, PD_POP, context, NULL, object);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_Pop_find
  (JNIEnv *env, jobject self, jint context, jstring pop)
{
    char p[BUF];
    int handle;
    if (!ok(env, pd_lookup(context, PD_POP, in(env, pop, p), &handle)))
        return NULL;
    return list(env, PD_OBJECT, context, PD_ATTACHED_POP, p);
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_Pop_getAuditLevel
  (JNIEnv *env, jobject self, jint handle)
{
    return number(handle, PD_AUDIT);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_setAuditLevel
  (JNIEnv *env, jobject self, jint context, jstring pop, jint level)
{
    set_number(env, context, pop, PD_AUDIT, level);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_Pop_getDescription
  (JNIEnv *env, jobject self, jint handle)
{
    return field(env, handle, PD_DESCRIPTION);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_setDescription
  (JNIEnv *env, jobject self, jint context, jstring pop, jstring description)
{
    set_field(env, PD_POP, context, pop, PD_DESCRIPTION, description);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_Pop_getQOP
  (JNIEnv *env, jobject self, jint handle)
{
    return field(env, handle, PD_QOP);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_setQOP
  (JNIEnv *env, jobject self, jint context, jstring pop, jstring qop)
{
    set_field(env, PD_POP, context, pop, PD_QOP, qop);
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_Pop_getTODDays
  (JNIEnv *env, jobject self, jint handle)
{
    return number(handle, PD_TOD_DAYS);
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_Pop_getTODStartMinutes
  (JNIEnv *env, jobject self, jint handle)
{
    return number(handle, PD_TOD_START);
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_Pop_getTODEndMinutes
  (JNIEnv *env, jobject self, jint handle)
{
    return number(handle, PD_TOD_END);
}

JNIEXPORT jboolean JNICALL Java_com_syrerio_pdlib_admin_Pop_getTOD_1UTC
  (JNIEnv *env, jobject self, jint handle)
{
    return number(handle, PD_TOD_UTC) != 0;
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_setTOD
  (JNIEnv *env, jobject self, jint context, jstring pop, jint days, jint start, jint end,
   jboolean utc)
{
    if (set_number(env, context, pop, PD_TOD_DAYS, days)
        && set_number(env, context, pop, PD_TOD_START, start)
        && set_number(env, context, pop, PD_TOD_END, end))
        set_number(env, context, pop, PD_TOD_UTC, utc);
}

JNIEXPORT jboolean JNICALL Java_com_syrerio_pdlib_admin_Pop_getWarnMode
  (JNIEnv *env, jobject self, jint handle)
{
    return number(handle, PD_WARN) != 0;
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_setWarnMode
  (JNIEnv *env, jobject self, jint context, jstring pop, jboolean warn)
{
    set_number(env, context, pop, PD_WARN, warn);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_Pop_getAttrs
  (JNIEnv *env, jobject self, jint handle)
{
    return keys(env, handle, PD_ATTRS);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_Pop_getAttr
  (JNIEnv *env, jobject self, jint handle, jstring key)
{
    return values(env, handle, PD_ATTRS, key);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_setAttr
  (JNIEnv *env, jobject self, jint context, jstring pop, jstring key, jstring value)
{
    set_value(env, PD_POP, context, pop, PD_ATTRS, key, value);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_deleteAttr
  (JNIEnv *env, jobject self, jint context, jstring pop, jstring key)
{
    remove_value(env, PD_POP, context, pop, PD_ATTRS, key, NULL);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_Pop_deleteAttrValue
  (JNIEnv *env, jobject self, jint context, jstring pop, jstring key, jstring value)
{
    remove_value(env, PD_POP, context, pop, PD_ATTRS, key, value);
}

/* SSOWeb */

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_SSOWeb_create
  (JNIEnv *env, jclass c, jint context, jstring resource, jstring description)
{
    create(env, PD_SSO, context, resource, description);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrerio_pdlib_admin_SSOWeb_list
  (JNIEnv *env, jclass c, jint context)
{
    return list(env, PD_SSO, context, -1, NULL);
}

JNIEXPORT jint JNICALL Java_com_syrerio_pdlib_admin_SSOWeb_get
  (JNIEnv *env, jclass c, jint context, jstring resource)
{
    return get(env, PD_SSO, context, resource);
}

JNIEXPORT void JNICALL Java_com_syrerio_pdlib_admin_SSOWeb_delete
  (JNIEnv *env, jclass c, jint context, jstring resource)
{
    delete(env, PD_SSO, context, resource);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_SSOWeb_getNativeId
  (JNIEnv *env, jobject self, jint handle)
{
    return field(env, handle, PD_NAME);
}

JNIEXPORT jstring JNICALL Java_com_syrerio_pdlib_admin_SSOWeb_getDescription
  (JNIEnv *env, jobject self, jint handle)
{
    return field(env, handle, PD_DESCRIPTION);
}
