/*
 * Models a value read with get and overridden for a Resource's lifetime with scope, backed for IO
 * by an IOLocal. ScopeToString reads the current value through the given Scoped instance and
 * formats it as an optional string, with given instances built from Show for plain and
 * Option-typed values.
 */
package is.ashley.scoped

import cats.Functor
import cats.Show
import cats.effect.IO
import cats.effect.IOLocal
import cats.effect.Resource
import cats.Monad
import cats.syntax.all.*

trait Scoped[F[_]: Functor, A]:
    def get: F[A]
    def scope(value: A): Resource[F, Unit]

object Scoped:
    def apply[F[_], A](using ev: Scoped[F, A]): Scoped[F, A] = ev

    def fromIOLocal[A](default: A): IO[Scoped[IO, A]] =
        for
            // Each call makes its own IOLocal, so separate instances never share a value.
            local <- IOLocal(default)
        yield new Scoped[IO, A]:
            def get: IO[A] = local.get
            // Sets the value for the lifetime of the resource and restores the previous one on release
            def scope(value: A): Resource[IO, Unit] = Resource.make(local.getAndSet(value))(local.set).void

type ScopedIO[A] = Scoped[IO, A]

trait ScopeToString[F[_]: Monad, A: [X] =>> Scoped[F, X]]:
    def asString(x: A): Option[String]
    def asStringM(x: A): F[Option[String]] = asString(x).pure[F]

    def get: F[Option[String]] =
        // get goes through asStringM, so overriding asStringM changes what get returns.
        Scoped[F, A].get.flatMap(asStringM)

object ScopeToString:
    def apply[F[_], A](using ev: ScopeToString[F, A]): ScopeToString[F, A] =
        ev

given showableScope[F[_]: Monad, A: Show: [X] =>> Scoped[F, X]]: ScopeToString[F, A] with
    def asString(x: A): Option[String] =
        Some(Show[A].show(x))

/**
 * None maps to None, so an unset optional value yields no string.
 */
given optionalShowableScope[F[_]: Monad, A: Show: [X] =>> Scoped[F, Option[X]]]: ScopeToString[F, Option[A]] with
    def asString(x: Option[A]): Option[String] =
        x.map(_.show)
