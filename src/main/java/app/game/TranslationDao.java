/*
 * Suspending data access to the translation table: write a batch, read one row, or read every row.
 */
package app.game;

import app.data.translation.TranslationEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * All three methods suspend through a Continuation; getFirstTranslation gives null for an empty
 * table.
 */
public interface TranslationDao {
    /**
     * TranslationDaoImpl commits the whole batch as one transaction.
     */
    Object insertTranslations(List<TranslationEntity> list, Continuation continuation);
    Object getFirstTranslation(Continuation<? super TranslationEntity> continuation);
    Object getAllTranslations(Continuation<? super List<TranslationEntity>> continuation);
}
