/*
 * Prints the scoped name before, inside and after an "ashley" scope, printing "nobody" when no
 * text results.
 */
import cats.effect.IO
import cats.effect.unsafe.implicits.global
import is.ashley.scoped.{*, given}

@main def example(): Unit =
    given ScopedIO[Option[String]] = Scoped.fromIOLocal(None).unsafeRunSync()
    val show = ScopeToString[IO, Option[String]].get.map(t => println(t.getOrElse("nobody")))
    (show >> Scoped[IO, Option[String]].scope(Some("ashley")).use(_ => show) >> show).unsafeRunSync()
