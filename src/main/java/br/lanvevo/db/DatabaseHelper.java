package br.lanvevo.db;

/**
 * Banco de dados da aplicacao, informado por {@link br.lanvevo.BaseApplication#getDatabaseHelper()}.
 */
public abstract class DatabaseHelper {
}
