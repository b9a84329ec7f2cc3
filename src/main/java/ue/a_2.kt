/*
 * Top-level accessors that each return a value typed c<...>. Extensions on the primitive, String,
 * Duration and unsigned companions hand back a ready instance read from an xe type. The
 * no-argument functions return a member of an xe type, and the generic ones build a new xe
 * instance around the c arguments given. u either returns its argument cast to a nullable type or
 * wraps it in q1_2, depending on its descriptor. @file:JvmName sets the Java-facing class name to
 * a_2.
 */
@file:JvmName("a_2")

package ue

import kotlin.reflect.KClass
import kotlin.time.Duration

import te.c

import xe.a3_2
import xe.b0_2
import xe.b1_2
import xe.c0_2
import xe.c3_2
import xe.d0_2
import xe.d3_2
import xe.e1_2
import xe.e3_2
import xe.f1_2
import xe.f_2
import xe.g1_2
import xe.g2_2
import xe.h_2
import xe.i_2
import xe.j0_2
import xe.k0_2
import xe.k_2
import xe.l2_2
import xe.l_2
import xe.m2_2
import xe.n2_2
import xe.p1_2
import xe.q1_2
import xe.q2_2
import xe.q_2
import xe.r_2
import xe.s1_2
import xe.t0_2
import xe.t2_2
import xe.u0_2
import xe.u2_2
import xe.w2_2
import xe.x2_2
import xe.z0_2
import xe.z2_2

/**
 * Each companion extension returns the member a of its xe type, so callers write Boolean.A() or
 * Int.F().
 */
public fun Boolean.Companion.A(): c<Boolean> = i_2.a

public fun Byte.Companion.B(): c<Byte> = l_2.a

public fun Char.Companion.C(): c<Char> = r_2.a

public fun Double.Companion.D(): c<Double> = c0_2.a

public fun Float.Companion.E(): c<Float> = k0_2.a

public fun Int.Companion.F(): c<Int> = u0_2.a

public fun Long.Companion.G(): c<Long> = f1_2.a

public fun Short.Companion.H(): c<Short> = m2_2.a

public fun String.Companion.I(): c<String> = n2_2.a

public fun Duration.Companion.J(): c<Duration> = d0_2.a

/**
 * Builds a g2_2 from the KClass and the element argument; E may be nullable while T may not.
 */
public fun <T : Any, E : T?> a(kClass: KClass<T>, serializer: c<E>): c<*> = g2_2(kClass, serializer)

/**
 * This and the other no-argument functions below return the member c of an xe type, except l,
 * which reads p1_2.a.
 */
public fun b(): c<*> = h_2.c

public fun c(): c<*> = k_2.c

public fun d(): c<*> = q_2.c

public fun e(): c<*> = b0_2.c

public fun f(): c<*> = j0_2.c

public fun g(): c<*> = t0_2.c

/**
 * The one-argument builders wrap the given value in a new object: f_2 here and b1_2 in n.
 */
public fun <T> h(serializer: c<T>): c<*> = f_2(serializer)

public fun i(): c<*> = e1_2.c

/**
 * j, k and m all take two arguments but build different types: g1_2, z0_2 and s1_2 respectively.
 */
public fun <A, B> j(first: c<A>, second: c<B>): c<*> = g1_2(first, second)

public fun <A, B> k(first: c<A>, second: c<B>): c<*> = z0_2(first, second)

public fun l(): c<*> = p1_2.a

public fun <A, B> m(first: c<A>, second: c<B>): c<*> = s1_2(first, second)

public fun <T> n(serializer: c<T>): c<*> = b1_2(serializer)

public fun o(): c<*> = l2_2.c

public fun <A, B, C> p(first: c<A>, second: c<B>, third: c<C>): c<*> = q2_2(first, second, third)

public fun q(): c<*> = t2_2.c

public fun r(): c<*> = w2_2.c

public fun s(): c<*> = z2_2.c

public fun t(): c<*> = c3_2.c

// 描述符已可空时直接返回原序列化器
@Suppress("UNCHECKED_CAST")
public fun <T : Any> u(serializer: c<T>): c<T?> {
    // The unchecked cast widens only the static type, and no new object is made; the other branch
    // wraps the argument in q1_2.
    if (serializer.descriptor.b()) {
        return serializer as c<T?>
    }
    return q1_2(serializer)
}

public fun UByte.Companion.v(): c<UByte> = u2_2.a

public fun UInt.Companion.w(): c<UInt> = x2_2.a

public fun ULong.Companion.x(): c<ULong> = a3_2.a

public fun UShort.Companion.y(): c<UShort> = d3_2.a

/**
 * Unlike the others, z extends Unit itself rather than its companion, and it reads member b of
 * e3_2.
 */
public fun Unit.z(): c<Unit> = e3_2.b
