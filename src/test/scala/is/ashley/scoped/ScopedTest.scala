/*
 * Checks that a value set with scope is seen inside use and restored afterwards, including nested
 * scopes, and that ScopeToString renders it as text, giving None for an empty Option.
 */
package is.ashley.scoped

import cats.effect.IO
import cats.effect.unsafe.implicits.global
import org.junit.Assert.assertEquals
import org.junit.Test

class ScopedTest:
    @Test def scopeSetsAndRestores(): Unit =
        given ScopedIO[Int] = Scoped.fromIOLocal(0).unsafeRunSync()
        val s = Scoped[IO, Int]
        val seen = for
            before <- s.get
            inner <- s.scope(1).use(_ => s.get.product(s.scope(2).use(_ => s.get)).product(s.get))
            after <- s.get
        yield (before, inner, after)
        // Inner scope 2 is visible only inside its use, then the outer 1 returns, and 0 once the
        // outer scope closes.
        assertEquals((0, ((1, 2), 1), 0), seen.unsafeRunSync())

    @Test def showsValueInScope(): Unit =
        given ScopedIO[Int] = Scoped.fromIOLocal(0).unsafeRunSync()
        val text = Scoped[IO, Int].scope(7).use(_ => ScopeToString[IO, Int].get)
        assertEquals(Some("7"), text.unsafeRunSync())

    @Test def noneGivesNoText(): Unit =
        given ScopedIO[Option[Int]] = Scoped.fromIOLocal(None).unsafeRunSync()
        val s = ScopeToString[IO, Option[Int]]
        val texts = s.get.product(Scoped[IO, Option[Int]].scope(Some(7)).use(_ => s.get))
        assertEquals((None, Some("7")), texts.unsafeRunSync())
